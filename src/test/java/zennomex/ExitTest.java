/*
 * Checks that Exit on the puzzle menu ends the MIDlet, by waiting until the emulator's current
 * MIDlet changes.
 */
package zennomex;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitOnTheMenuEndsTheMidlet() {
		ZennomexMIDlet midlet = Phone.start();
		Phone.menu();
		Phone.command(midlet.getExitCommand());
		Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

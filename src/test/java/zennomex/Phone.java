/*
 * Test helper: starts the MIDlet once per JVM in MicroEmulator, headless, and waits for the
 * screens that the emulator sets on its own thread.
 */
package zennomex;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

final class Phone {

	static ZennomexMIDlet midlet;

	/** The running MIDlet, started on the first call and shown its menu. */
	static synchronized ZennomexMIDlet start() {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "zennomex.ZennomexMIDlet"});
			while (!(MIDletBridge.getCurrentMIDlet() instanceof ZennomexMIDlet))
				Thread.yield();
			midlet = (ZennomexMIDlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static void waitUntil(String what, Condition c) {
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			sleep(20);
		}
	}

	static Displayable current() {
		return midlet.getDisplay().getCurrent();
	}

	static <T extends Displayable> T shows(final T screen) {
		waitUntil(screen.getTitle(), () -> current() == screen);
		return screen;
	}

	/** Shows the menu, whatever is on screen. */
	static List menu() {
		start();
		waitUntil("the splash to end", () -> current() != null && current() != midlet.getSplashScreen());
		midlet.switchDisplayable(null, midlet.getMenuList());
		return shows(midlet.getMenuList());
	}

	static void command(Command c) {
		midlet.commandAction(c, current());
	}

	static void select(List list, int index) {
		assertSame(list, current());
		list.setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, list);
	}

	/** Presses and releases a key on the screen that is showing, as the phone's keypad does. */
	static void press(int keyCode) {
		DisplayAccess keypad = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		keypad.keyPressed(keyCode);
		keypad.keyReleased(keyCode);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	interface Condition {
		boolean holds();
	}
}

/*
 * Test helper: starts the MIDlet once per JVM in MicroEmulator, headless, and waits for the
 * screens that the emulator sets on its own thread.
 */
package zennomex;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.TimerScreen;

final class Phone {

	static ZennomexMIDlet midlet;

	/** The running MIDlet, started on the first call. */
	static synchronized ZennomexMIDlet start() {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "zennomex.ZennomexMIDlet"});
			waitUntil("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof ZennomexMIDlet);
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

	/** Chooses the menu's puzzle and goes on from its scramble to the timer. */
	static TimerScreen timer(int entry) {
		select(menu(), entry);
		shows(midlet.getScrambleForm());
		command(midlet.getOkCommand());
		return shows(midlet.getSessionCanvas());
	}

	/** Types text into the timer's Add Time box and presses Ok. */
	static TextBox addTime(String text) {
		command(midlet.getInsertTimeCommand());
		TextBox box = shows(midlet.getTextBoxInsertTime());
		box.setString(text);
		command(midlet.getOkCommand());
		return box;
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

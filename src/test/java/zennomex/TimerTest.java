/*
 * Runs a 3x3x3 session on the timer screen: timing by command and key, recording with the stopped
 * list, the average and row colours, scrolling, typed times, help and pause/resume. Each test
 * starts with a fresh timer from menu entry 1, and solve() goes through stopped list and scramble
 * form back to the timer.
 */
package zennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.SolveRecord;
import unnamed.SolveSession;
import unnamed.TimerScreen;

public class TimerTest {

	ZennomexMIDlet midlet;
	TimerScreen timer;

	/** A fresh 3x3x3 session on the timer. */
	@Before
	public void timer() {
		midlet = Phone.start();
		timer = Phone.timer(1);
	}

	/** Times a solve with Start and Stop and records it with the stopped list's entry. */
	private void solve(int entry) {
		Phone.shows(timer);
		Phone.command(midlet.getStartCommand());
		Phone.sleep(30);
		Phone.command(midlet.getStopCommand());
		Phone.select(Phone.shows(midlet.getStoppedList()), entry);
		Phone.shows(midlet.getScrambleForm());
		Phone.command(midlet.getOkCommand());
	}

	@Test
	public void startAndStopByCommandOrKey() {
		Phone.command(midlet.getStartCommand());
		assertEquals(1, timer.state);
		Phone.sleep(30);
		Phone.command(midlet.getStopCommand());
		// The stopped list is titled with the final time.
		assertEquals(timer.getFinalTimeText(), Phone.shows(midlet.getStoppedList()).getTitle());
		assertTrue(midlet.getStoppedList().getTitle().matches("\\d\\d:\\d\\d\\.\\d\\d"));
		// Entry 4 drops the solve and goes on to the next scramble.
		Phone.select(midlet.getStoppedList(), 4);
		Phone.shows(midlet.getScrambleForm());
		Phone.command(midlet.getOkCommand());
		Phone.shows(timer);
		// The key paths are polled rather than asserted at once.
		Phone.press(Canvas.KEY_POUND);
		Phone.waitUntil("the timer to run", () -> timer.state == 1);
		Phone.press(timer.getKeyCode(Canvas.FIRE));
		Phone.shows(midlet.getStoppedList());
		assertEquals(2, timer.state);
	}

	@Test
	public void theStoppedListRecordsOrDropsTheSolve() {
		String scramble = midlet.getScramble();
		solve(0);
		assertNotEquals(scramble, midlet.getScramble());
		solve(1);
		solve(2);
		solve(4);
		SolveSession session = timer.session;
		assertEquals(3, session.solveCount);
		assertEquals(0, session.getSolve(0).penalty);
		assertEquals(-2, session.getSolve(1).penalty);
		assertEquals(-3, session.getSolve(2).penalty);
		assertEquals(scramble, session.getSolve(0).scramble);
		// The fastest (the accepted solve) and the slowest (the DNF) are left out.
		assertEquals(SolveRecord.formatTime(session.getSolve(2).getAdjustedTime()), session.getAverageText());

		Image shot = Image.createImage(timer.getWidth(), timer.getHeight());
		timer.paint(shot.getGraphics());
		assertTrue("fastest not green", rowHas(shot, 1, 0x00FF00));
		assertTrue("slowest not red", rowHas(shot, 2, 0xFF0000));
		assertTrue("others not white", rowHas(shot, 3, 0xFFFFFF));

		Phone.press(timer.getKeyCode(Canvas.DOWN));
		// One DOWN gives offset 1; two UPs then give -1, so the offset can go below zero.
		Phone.waitUntil("the list to scroll down", () -> timer.scrollOffset == 1);
		Phone.press(timer.getKeyCode(Canvas.UP));
		Phone.press(timer.getKeyCode(Canvas.UP));
		Phone.waitUntil("the list to scroll up", () -> timer.scrollOffset == -1);
	}

	/** Whether list row k (0 is the average) has text of that hue (the text is antialiased). */
	private boolean rowHas(Image shot, int k, int colour) {
		// List row k lies at headerHeight + k*lineHeight, one lineHeight tall.
		int[] row = new int[shot.getWidth() * timer.lineHeight];
		shot.getRGB(row, 0, shot.getWidth(), 0, timer.headerHeight + k * timer.lineHeight, shot.getWidth(), timer.lineHeight);
		for (int pixel : row)
			if (hue(pixel) == hue(colour))
				return true;
		return false;
	}

	/** Which of red, green and blue a pixel has. */
	private static int hue(int pixel) {
		// Reduces a pixel to a three-bit mask of red 4, green 2, blue 1; an antialiased 0x00A000
		// gives 2, the same as 0x00FF00.
		return ((pixel & 0xFF0000) != 0 ? 4 : 0) | ((pixel & 0xFF00) != 0 ? 2 : 0) | ((pixel & 0xFF) != 0 ? 1 : 0);
	}

	@Test
	public void addTimeStoresWhatItCanReadAndBackReturns() {
		// 1:23.45 is 60000 + 23450 = 83450 ms.
		assertEquals("Enter your time", Phone.addTime("1:23.45").getTitle());
		for (String text : new String[] {"12.5", "DNF"}) {
			Phone.shows(timer);
			Phone.addTime(text);
		}
		Phone.shows(timer);
		assertEquals(83450, timer.session.getSolve(0).timeMillis);
		assertEquals(12500, timer.session.getSolve(1).timeMillis);
		assertEquals(-2, timer.session.getSolve(2).penalty);

		// Unreadable text leaves the box showing with an error message, and Back returns without
		// adding a solve.
		assertTrue(Phone.addTime("twelve").getString().startsWith("Time regognition failed"));
		assertSame(midlet.getTextBoxInsertTime(), Phone.current());
		Phone.command(midlet.getBackCommand());
		Phone.shows(timer);
		assertEquals(3, timer.session.solveCount);
	}

	@Test
	public void timeEntryFormsAcceptedAndRefused() {
		// 75.30 is read as 75300 ms with no minutes, and lower-case dnf is read as DNF.
		Phone.addTime("75.30");
		Phone.shows(timer);
		Phone.addTime("dnf");
		assertEquals(75300, timer.session.getSolve(0).timeMillis);
		assertEquals(-2, timer.session.getSolve(1).penalty);
		// No decimal point, seconds not two digits after minutes, more than two hundredths.
		for (String refused : new String[] {"12", "1:5.00", "1.234"}) {
			Phone.shows(timer);
			assertTrue(refused, Phone.addTime(refused).getString().startsWith("Time regognition failed"));
			// Back after each refusal returns to the timer for the next try.
			Phone.command(midlet.getBackCommand());
		}
		assertEquals(2, timer.session.solveCount);
	}

	@Test
	public void helpReturnsToWhereItCameFrom() {
		Phone.command(midlet.getHelpCommand());
		Phone.shows(midlet.getHelpForm());
		Phone.command(midlet.getBackCommand());
		Phone.shows(timer);
		Phone.command(midlet.getExitCommand());
		Phone.shows(midlet.getMenuList());
		Phone.command(midlet.getHelpCommand());
		Phone.shows(midlet.getHelpForm());
		Phone.command(midlet.getBackCommand());
		Phone.shows(midlet.getMenuList());
	}

	@Test
	public void pauseAndResumeResetTheCanvasesAndShowTheMenu() throws Exception {
		// Pausing while the timer runs and resuming must stop it, clear the session and puzzle,
		// and show the menu.
		Phone.command(midlet.getStartCommand());
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		Phone.shows(midlet.getMenuList());
		assertEquals(0, timer.state);
		assertEquals(null, timer.session);
		assertEquals(null, midlet.currentPuzzle);
	}
}

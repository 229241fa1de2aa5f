/*
 * Checks that Exit stores the session and menu entry 11 restores its name, times, scramble,
 * penalty and puzzle.
 */
package zennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Cube3Scrambler;
import unnamed.TimerScreen;

public class SessionStoreTest {

	@Test
	public void exitSavesTheSessionAndLoadLastSessionBringsItBack() {
		ZennomexMIDlet midlet = Phone.start();
		// With nothing saved, entry 11 must leave the menu showing; 300 ms gives any screen switch
		// time to happen.
		Phone.select(Phone.menu(), 11);
		Phone.sleep(300);
		assertSame("nothing saved, yet the menu left", midlet.getMenuList(), Phone.current());

		TimerScreen timer = Phone.timer(1);
		Phone.addTime("12.34");
		Phone.shows(timer);
		// DNF is stored as penalty -2.
		Phone.addTime("DNF");
		Phone.shows(timer);
		String scramble = midlet.getScramble();
		Phone.command(midlet.getExitCommand());
		Phone.shows(midlet.getMenuList());
		// Exit clears the timer's session, so the values below can only come from loading it back.
		assertEquals(null, timer.session);

		Phone.select(midlet.getMenuList(), 11);
		Phone.shows(timer);
		assertEquals("3x3x3", timer.session.sessionName);
		assertEquals(2, timer.session.solveCount);
		assertEquals(12340, timer.session.getSolve(0).timeMillis);
		assertEquals(scramble, timer.session.getSolve(0).scramble);
		assertEquals(-2, timer.session.getSolve(1).penalty);
		assertTrue(midlet.currentPuzzle instanceof Cube3Scrambler);
	}
}

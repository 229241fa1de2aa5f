/*
 * Checks the scrambles, both through the menu and by calling each generator straight. The menu
 * test walks the puzzles and their New Scramble command; the rest seed each generator with 42,
 * take a hundred scrambles and check their form, such as move counts, no face turned twice in a
 * row, bracketed Square-1 pairs and clock dials from -5 to 6.
 */
package zennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import unnamed.ClockScramble;
import unnamed.Cube3Scrambler;
import unnamed.Cube4Scrambler;
import unnamed.FiveByFiveScrambler;
import unnamed.PyraminxScrambler;
import unnamed.ScrambleGenerator;
import unnamed.SquareOneScrambler;
import unnamed.TimerScreen;
import unnamed.TwoByTwoScrambler;

public class ScrambleTest {

	/**
	 * The scramble form holds exactly one StringItem, whose text is the scramble.
	 */
	private static String text(Form form) {
		assertEquals(1, form.size());
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void eachPuzzleOfTheMenuShowsItsScrambleAndNewReplacesIt() {
		ZennomexMIDlet midlet = Phone.start();
		// Indexed by menu entry; null marks the entries this test skips.
		String[] names = {"2x2x2", "3x3x3", "4x4x4", "5x5x5", null, null, "Pyraminx", "Megaminx", "Square-1", "Clock"};
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null)
				continue;
			Phone.select(Phone.menu(), i);
			Form form = Phone.shows(midlet.getScrambleForm());
			assertEquals(names[i], form.getTitle());
			String scramble = text(form);
			assertEquals(midlet.getScramble(), scramble);
			assertEquals(names[i], midlet.getSessionCanvas().session.sessionName);
			Phone.command(midlet.getNewScrambleCommand());
			// New Scramble must replace the text on the same form.
			assertNotEquals(names[i], scramble, text(form));
		}
	}

	@Test
	public void aSavedClockSessionLoadsBackWithAClockScrambler() {
		ZennomexMIDlet midlet = Phone.start();
		// Entry 9 is Clock; the added time gives the session something to save when Exit is used.
		TimerScreen timer = Phone.timer(9);
		Phone.addTime("9.87");
		Phone.shows(timer);
		Phone.command(midlet.getExitCommand());
		// Choosing 3x3x3 first sets a cube scrambler as the current puzzle, so the ClockScramble
		// checked below can only come from loading the saved session with entry 11.
		Phone.select(Phone.shows(midlet.getMenuList()), 1);
		Phone.select(Phone.menu(), 11);
		Phone.shows(timer);
		assertEquals("Clock", timer.session.sessionName);
		assertTrue(midlet.currentPuzzle instanceof ClockScramble);
		assertEquals("Clock", midlet.getScrambleForm().getTitle());
	}

	/** A hundred scrambles of the scrambler, from a fixed seed. */
	private static String[] scrambles(ScrambleGenerator scrambler) {
		// Seed 42 makes the hundred scrambles the same on every run.
		scrambler.random.setSeed(42);
		String[] all = new String[100];
		for (int i = 0; i < all.length; i++)
			all[i] = scrambler.generate();
		return all;
	}

	@Test
	public void theCubesNeverTurnOneFaceTwiceInARow() {
		ScrambleGenerator[] cubes = {new TwoByTwoScrambler(), new Cube3Scrambler(), new Cube4Scrambler(), new FiveByFiveScrambler()};
		// Moves per scramble, in the same order as the generators.
		int[] lengths = {25, 25, 40, 60};
		for (int c = 0; c < cubes.length; c++)
			for (String scramble : scrambles(cubes[c])) {
				String[] moves = scramble.split(" ");
				assertEquals(scramble, lengths[c], moves.length);
				for (int i = 1; i < moves.length; i++)
					assertNotEquals(scramble, moves[i - 1].charAt(0), moves[i].charAt(0));
			}
	}

	@Test
	public void pyraminxTurnsNoTipTwiceInARowThenEachSmallTipAtMostOnce() {
		for (String scramble : scrambles(new PyraminxScrambler())) {
			// Twenty-five big-tip moves with an optional prime, then the small tips u, l, r and b
			// in that order, each present or not.
			assertTrue(scramble, scramble.matches("[ULRB]'?( [ULRB]'?){24}( u'?)?( l'?)?( r'?)?( b'?)?"));
			String[] moves = scramble.split(" ");
			// Only the first 25 moves are checked for repeats, since the small tips come after
			// them.
			for (int i = 1; i < 25; i++)
				assertNotEquals(scramble, moves[i - 1].charAt(0), moves[i].charAt(0));
		}
	}

	@Test
	public void squareOneWritesPairsOfTopAndBottomTurns() {
		for (String scramble : scrambles(new SquareOneScrambler()))
			for (String pair : scramble.trim().split("  ")) {
				assertTrue(scramble, pair.matches("\\((-?\\d+),(-?\\d+)\\)"));
				for (String turn : pair.substring(1, pair.length() - 1).split(",")) {
					int n = Integer.parseInt(turn);
					assertTrue(scramble, n >= -5 && n <= 6);
				}
			}
	}

	@Test
	public void clockSetsEachPinSettingAndTurnsTheDialsFromMinusFiveToSix() {
		boolean[] seen = new boolean[12];
		for (String scramble : scrambles(new ClockScramble())) {
			// Nine lines, one per pin setting.
			String[] steps = scramble.trim().split("\n");
			assertEquals(9, steps.length);
			for (String step : steps) {
				assertTrue(step, step.matches("[Ud]{4} u=-?\\d+,d=-?\\d+"));
				// substring(7) skips the four pins and " u=", so splitting on ",d=" leaves the two
				// dial numbers.
				for (String dial : step.substring(7).split(",d=")) {
					int n = Integer.parseInt(dial);
					assertTrue(step, n >= -5 && n <= 6);
					// n+5 maps -5..6 onto 0..11.
					seen[n + 5] = true;
				}
			}
		}
		// 1800 dial turns over the hundred scrambles should hit all twelve values.
		for (int n = 0; n < seen.length; n++)
			assertTrue("never turned " + (n - 5), seen[n]);
	}
}

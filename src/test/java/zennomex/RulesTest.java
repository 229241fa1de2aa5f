package zennomex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.SolveRecord;
import unnamed.SolveSession;

public class RulesTest {

	private static SolveSession session(long[] times, int[] penalties) {
		SolveSession session = new SolveSession("3x3x3");
		for (int i = 0; i < times.length; i++)
			session.addSolve("", times[i], penalties[i]);
		return session;
	}

	@Test
	public void theAverageDropsFastestAndSlowestFromThreeSolvesOn() {
		assertEquals("", session(new long[0], new int[0]).getAverageText());
		assertEquals("00:11.00", session(new long[] {10000, 12000}, new int[] {0, 0}).getAverageText());
		assertEquals("00:11.00", session(new long[] {10000, 12000, 11000, 15000, 9000}, new int[5]).getAverageText());
		// +2 adds two seconds; the twelve solves also grow the session past its first ten slots.
		assertEquals("00:11.80", session(new long[] {10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 9000},
				new int[] {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0, 0}).getAverageText());
	}

	@Test
	public void dnfAndPopRulesOfTheAverage() {
		// One DNF among three or more is the slowest and dropped; one kept DNF makes the average DNF.
		assertEquals("00:11.50", session(new long[] {10000, 0, 11000, 12000}, new int[] {0, -2, 0, 0}).getAverageText());
		assertEquals("DNF", session(new long[] {10000, 0, 0, 12000}, new int[] {0, -2, -2, 0}).getAverageText());
		assertEquals("DNF", session(new long[] {0, 12000}, new int[] {-2, 0}).getAverageText());
		// A pop counts its time, and two kept pops make the average DNF.
		assertEquals("00:11.00", session(new long[] {10000, 12000}, new int[] {-1, 0}).getAverageText());
		assertEquals("DNF", session(new long[] {9000, 10000, 12000, 13000}, new int[] {0, -1, -1, 0}).getAverageText());
	}

	@Test
	public void formatTimeRoundsToHundredthsAndCarries() {
		assertEquals("", SolveRecord.formatTime(0));
		assertEquals("00:00.23", SolveRecord.formatTime(234));
		assertEquals("00:00.24", SolveRecord.formatTime(235));
		assertEquals("01:00.00", SolveRecord.formatTime(59995));
		assertEquals("12:34.57", SolveRecord.formatTime(754567));
		// Minutes wrap at the hour, and a negative time keeps its sign.
		assertEquals("00:00.00", SolveRecord.formatTime(3599995));
		assertEquals("-00:01.50", SolveRecord.formatTime(-1500));
	}
}

/*
 * Builds seven lines of 14 alternating R and D moves, each line closed by a U turn.
 */
package unnamed;

public final class MegaminxScrambler extends ScrambleGenerator {
	
	public final String getName() {
		return "Megaminx";
	}

	private String appendMove(String move) {
		String[] appendix={"-- ", "++ "};
		// Picks -- for one value in three and ++ otherwise.
		int i=Math.abs(this.random.nextInt())%3;
		if (i==0)
			move+=appendix[0];
		else
			move+=appendix[1];
		return move;
	}
	
	/**
	 * The last entry is a D move: D++ yields U', and D-- yields U.
	 */
	private static String finalMove(String line) {
		if (line.trim().endsWith("++"))
			return "U' ";
		else
			return "U ";
	}
	
	public final String generate() {
		String scramble="";
		for (int i=0; i<7; i++) {
			for (int j=0; j<14; j++) {
				if (j%2==0)
					scramble+=appendMove("R");
				else
					scramble+=appendMove("D");
			}
			scramble+=finalMove(scramble)+"\n";
		}
		return scramble;
	}
}

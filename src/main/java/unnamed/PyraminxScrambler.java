/*
 * Builds a Pyraminx scramble of 25 turns of U, L, R and B, never the same tip twice in a row. It
 * then adds an optional turn of each of the four small tips.
 */
package unnamed;

public final class PyraminxScrambler extends ScrambleGenerator {
	
	public final String getName() {
		return "Pyraminx";
	}
	
	private static final String[] movesU={"U", "U'"};
	private static final String[] movesL={"L", "L'"};
	private static final String[] movesR={"R", "R'"};
	private static final String[] movesB={"B", "B'"};
	/**
	 * Tip index 0-3 of the previous accepted move, which generate compares against to redraw
	 * repeats.
	 */
	private int lastTip;
	private int tip;
	private int direction;
	private String move;
	
	private void randomMove() {
		this.tip=Math.abs(this.random.nextInt())%4;//0U 1L 2R 3B
		this.direction=Math.abs(this.random.nextInt())%2;
		String movesAxis[]=null;
		switch(this.tip) {
		case 0: movesAxis=movesU; break;
		case 1: movesAxis=movesL; break;
		case 2: movesAxis=movesR; break;
		case 3: movesAxis=movesB; break;
		}
		this.move=movesAxis[this.direction];
	}
	
	public final String generate() {
		StringBuffer sbMoves=new StringBuffer(75);
		
		this.randomMove();
		sbMoves.append(this.move);
		this.lastTip=this.tip;
		
		for (int i=0; i<(25-1); i++) {
		this.randomMove();
		// Redraws until the tip differs, so U U' or L L cannot appear.
		while (lastTip==tip)
			this.randomMove();
		sbMoves.append(" ");
		sbMoves.append(this.move);
		this.lastTip=this.tip;
		}
		
		// Each tip turn is clockwise, prime or left out, with one chance in three each; case 2
		// appends nothing.
		switch (Math.abs(random.nextInt())%3) {
		case 0:
			sbMoves.append(" ");
			sbMoves.append("u");
		break;
		case 1:
			sbMoves.append(" ");
			sbMoves.append("u'");
		break;
		}
		
		switch (Math.abs(random.nextInt())%3) {
		case 0:
			sbMoves.append(" ");
			sbMoves.append("l");
		break;
		case 1:
			sbMoves.append(" ");
			sbMoves.append("l'");
		break;
		}
		
		switch (Math.abs(random.nextInt())%3) {
		case 0:
			sbMoves.append(" ");
			sbMoves.append("r");
		break;
		case 1:
			sbMoves.append(" ");
			sbMoves.append("r'");
		break;
		}
		
		switch (Math.abs(random.nextInt())%3) {
		case 0:
			sbMoves.append(" ");
			sbMoves.append("b");
		break;
		case 1:
			sbMoves.append(" ");
			sbMoves.append("b'");
		break;
		}
		
		return sbMoves.toString();
	}
}

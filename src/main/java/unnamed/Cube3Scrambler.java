/*
 * Builds a 25-move 3x3x3 scramble. randomMove picks an axis and one of six turns from that axis's
 * table, where turns 0-2 move one face and 3-5 the opposite face. generate redraws each candidate
 * until it passes filters against the previous one or two accepted moves, kept in lastAxis,
 * lastTurn and prevAxis.
 */
package unnamed;

public final class Cube3Scrambler extends ScrambleGenerator {
	
	public final String getName() {
		return "3x3x3";
	}
	
	private static final String[] movesUD={"U", "U'", "U2", "D", "D'", "D2"};
	private static final String[] movesFB={"F", "F'", "F2", "B", "B'", "B2"};
	private static final String[] movesLR={"L", "L'", "L2", "R", "R'", "R2"};
	
	private int prevAxis;
	private int lastAxis;
	private int lastTurn;
	
	private int axis;
	private int turn;
	
	private String move;
	
	private void randomMove() {
		this.axis=Math.abs(this.random.nextInt()%3);
		this.turn=Math.abs(this.random.nextInt()%6);
		String movesAxis[]=null;
		switch(this.axis) {
		case 0: movesAxis=movesUD; break;
		case 1: movesAxis=movesFB; break;
		case 2: movesAxis=movesLR; break;
		}
		this.move=movesAxis[this.turn];
	}
	
	/**
	 * True when both moves turn the same face: the same axis and turns from the same half of the
	 * table, so U and U2 match but U and D do not.
	 */
	private static boolean sameAxis(int axis1, int turn1, int axis2, int turn2) {
		if (axis1==axis2) {
			if (((turn1==0)||(turn1==1)||(turn1==2)) && ((turn2==0)||(turn2==1)||(turn2==2)) || ((turn1==3)||(turn1==4)||(turn1==5)) && ((turn2==3)||(turn2==4)||(turn2==5)))
				return true;
		}
		return false;
	}
	
	private static boolean sameAxis(int axis1, int axis2) {
		if (axis1==axis2)
			return true;
		else
			return false;
	}
	
	public final String generate() {
		StringBuffer sbMoves=new StringBuffer(75);
		
		this.randomMove();
		sbMoves.append(this.move);
		
		//MINIMAL 2 WIDE RANDOMIZATION FILTERS
		//Ensure no neighbouring moves like "U U", "U U'", "U' U" or "U' U'"
		
		this.lastAxis=this.axis;
		this.lastTurn=this.turn;
		this.randomMove();
		while (sameAxis(this.axis, this.turn, this.lastAxis, this.lastTurn))
			this.randomMove();
		sbMoves.append(" ");
		sbMoves.append(this.move);
		
		//MORE THAN 2 WIDE RANDOMIZATION FILTERS
		//Ensure no end-start opposing neighbouring moves like "U D U", "U D' U" or "U D U'" or "U D' U'"
		
		this.prevAxis=this.lastAxis;
		this.lastAxis=this.axis;
		this.lastTurn=this.turn;
		for (int i=0; i<(25-2); i++) {
		this.randomMove();
		// After two moves on one axis, such as U D, the next must change axis, which rules out U D
		// U; otherwise only the last move's face is barred.
		if (sameAxis(this.lastAxis, this.prevAxis))
			while (sameAxis(this.axis, this.lastAxis))
				this.randomMove();
		else
			while (sameAxis(this.axis, this.turn, this.lastAxis, this.lastTurn))
				this.randomMove();
		sbMoves.append(" ");
		sbMoves.append(this.move);
		
		this.prevAxis=this.lastAxis;
		this.lastAxis=this.axis;
		this.lastTurn=this.turn;
		}
		
		return sbMoves.toString();
	}
}

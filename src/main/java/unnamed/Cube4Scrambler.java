/*
 * Builds a 40-move 4x4x4 scramble as a space-separated string. randomMove draws an axis, a
 * direction row and a layer column, and looks the notation up in that axis's table. generate
 * redraws each candidate until it passes filters against the last one to three accepted moves.
 * Those moves live in the prev, last and older fields, which generate shifts along after each
 * append, so every filter runs before the shift.
 */
package unnamed;

public final class Cube4Scrambler extends ScrambleGenerator {
	
	public final String getName() {
		return "4x4x4";
	}
	
	/**
	 * Indexed [row][col]: row 0 is one direction, row 1 its inverse and row 2 the half turn; col
	 * runs across the four layers from one outer face to the opposite one.
	 */
	private String[][] movesUD;
	private String[][] movesFB;
	private String[][] movesLR;
	
	/**
	 * Axis of the move three back; its row is not kept.
	 */
	private int olderFace;
	private int lastFace;
	private int lastRow;
	
	private int prevFace;
	private int prevRow;
	private int prevCol;
	
	private int face;
	private int row;
	private int col;
	
	private String move;
	
	public Cube4Scrambler() {
		this.initMoves();
	}
	
	private void initMoves() {
		this.movesUD=new String[3][4];
		movesUD[0][0]="U";
		movesUD[0][1]="u";
		movesUD[0][2]="d'";
		movesUD[0][3]="D'";
		movesUD[1][0]="U'";
		movesUD[1][1]="u'";
		movesUD[1][2]="d";
		movesUD[1][3]="D";
		movesUD[2][0]="U2";
		movesUD[2][1]="u2";
		movesUD[2][2]="d2";
		movesUD[2][3]="D2";
		this.movesFB=new String[3][4];
		movesFB[0][0]="F";
		movesFB[0][1]="f";
		movesFB[0][2]="b'";
		movesFB[0][3]="B'";
		movesFB[1][0]="F'";
		movesFB[1][1]="f'";
		movesFB[1][2]="b";
		movesFB[1][3]="B";
		movesFB[2][0]="F2";
		movesFB[2][1]="f2";
		movesFB[2][2]="b2";
		movesFB[2][3]="B2";
		this.movesLR=new String[3][4];
		movesLR[0][0]="L";
		movesLR[0][1]="l";
		movesLR[0][2]="r'";
		movesLR[0][3]="R'";
		movesLR[1][0]="L'";
		movesLR[1][1]="l'";
		movesLR[1][2]="r";
		movesLR[1][3]="R";
		movesLR[2][0]="L2";
		movesLR[2][1]="l2";
		movesLR[2][2]="r2";
		movesLR[2][3]="R2";
	}

	private void randomMove() {
		this.face=Math.abs(random.nextInt()%3);
		this.row=Math.abs(random.nextInt()%3);
		this.col=Math.abs(random.nextInt())%4;
		String movesAxis[][]=null;
		switch(this.face) {
		case 0: movesAxis=movesUD; break;
		case 1: movesAxis=movesFB; break;
		case 2: movesAxis=movesLR; break;
		}
		this.move=movesAxis[this.row][this.col];
	}

	/**
	 * Callers pass the layer columns as rows, so this is true for two moves on the same axis and
	 * layer.
	 */
	private static boolean samePosition(int face1, int row1, int face2, int row2) {
		if (face1==face2 && row1==row2)
			return true;
		else
			return false;
	}
	
	private static boolean sameFace(int face1, int face2) {
		if (face1==face2)
			return true;
		else
			return false;
	}
	
	/**
	 * True when both moves share an axis and have the same row or at least one half turn (row 2):
	 * rows 0 and 1 give false, rows 0 and 2 give true.
	 */
	private static boolean isCommutable(int face1, int row1, int face2, int row2) {
		if (face1==face2 && row1==row2 || face1==face2 && row1==2 || face1==face2 && row2==2)
			return true;
		else
			return false;
	}
	
	public final String generate() {
		StringBuffer sbMoves=new StringBuffer(120);
		
		this.randomMove();
		sbMoves.append(this.move);
		
		//MINIMAL 2 WIDE RANDOMIZATION FILTERS
		//Ensure no consecutive moves on the same layer like "U U", "U U'", "U2 U" or "U2 U'"
		
		this.prevFace=this.face;
		this.prevRow=this.row;
		this.prevCol=this.col;
		this.randomMove();
		while (samePosition(this.face, this.col, this.prevFace, this.prevCol))
			this.randomMove();
		sbMoves.append(" ");
		sbMoves.append(this.move);
		
		this.lastFace=this.prevFace;
		this.lastRow=this.prevRow;
		
		this.prevFace=this.face;
		this.prevRow=this.row;
		this.prevCol=this.col;
		this.randomMove();
		// If the two accepted moves share an axis, the third must leave it. In the else case
		// prevRow and lastRow are 0 and 1, so every same-axis candidate matches one of them and is
		// redrawn too.
		if (sameFace(this.prevFace, this.lastFace)) {
			if (isCommutable(this.prevFace, this.prevRow, this.lastFace, this.lastRow)) {
				while (sameFace(this.face, this.prevFace)) {
					this.randomMove();
				}
			}
			else {
				while (isCommutable(this.face, this.row, this.prevFace, this.prevRow) || isCommutable(this.face, this.row, this.lastFace, this.lastRow) || samePosition(this.face, this.col, this.prevFace, this.prevCol))
					this.randomMove();
			}
		}
		else {
			while (samePosition(this.face, this.col, this.prevFace, this.prevCol))
				this.randomMove();
		}
		sbMoves.append(" ");
		sbMoves.append(this.move);
		
		//MORE THAN 2 WIDE RANDOMIZATION FILTERS
		
		this.olderFace=this.lastFace;
		this.lastFace=this.prevFace;
		this.lastRow=this.prevRow;
		
		this.prevFace=this.face;
		this.prevRow=this.row;
		this.prevCol=this.col;
		// 37 more moves make 40 in all; the extra first test bars a fourth move on an axis that
		// the last three all used.
		for (int i=0; i<(40-3); i++) {
		this.randomMove();
		if (sameFace(this.prevFace, this.lastFace) && sameFace(this.prevFace, this.olderFace))
			while (sameFace(this.face, this.prevFace))
				this.randomMove();
		else if (sameFace(this.prevFace, this.lastFace)) {
			if (isCommutable(this.prevFace, this.prevRow, this.lastFace, this.lastRow)) {
				while (sameFace(this.face, this.prevFace)) {
					this.randomMove();
				}
			}
			else {
				while (isCommutable(this.face, this.row, this.prevFace, this.prevRow) || isCommutable(this.face, this.row, this.lastFace, this.lastRow) || samePosition(this.face, this.col, this.prevFace, this.prevCol))
					this.randomMove();
			}
		}
		else {
			while (samePosition(this.face, this.col, this.prevFace, this.prevCol))
				this.randomMove();
		}
		sbMoves.append(" ");
		sbMoves.append(this.move);
		
		this.olderFace=this.lastFace;
		this.lastFace=this.prevFace;
		this.lastRow=this.prevRow;
		
		this.prevFace=this.face;
		this.prevRow=this.row;
		this.prevCol=this.col;
		}
		
		return sbMoves.toString();
	}
}

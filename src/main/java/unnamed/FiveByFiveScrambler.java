/*
 * Generates a 60-move 5x5x5 scramble. Each move is read from a 3x4 table chosen by axis, with rows
 * for quarter, inverse and half turns and columns for layers. generate keeps a history of the last
 * moves and redraws each new move until it passes the rules. The same axis and layer never repeat
 * back to back. After two moves on one axis, the next one must change axis.
 */
package unnamed;

public final class FiveByFiveScrambler extends ScrambleGenerator {

	private String[][] uFaceTurns;
	private String[][] fFaceTurns;
	private String[][] lFaceTurns;
	/**
	 * face/row/col hold the move just drawn. saved* hold the last appended move, prev* the one
	 * before it, and earlierFace the one before that.
	 */
	private int face, row, col, prevFace, prevRow, earlierFace;
	private int savedFace, savedRow, savedCol;
	private String currentMove;

	public FiveByFiveScrambler() {
		initTurnTables();
	}

	public final String getName() {
		return "5x5x5";
	}

	private void initTurnTables() {
		// Columns 2 and 3 hold the far-side layers with the direction flipped, so row 0 holds U,
		// u, d' and D'.
		uFaceTurns = new String[3][4];
		uFaceTurns[0][0] = "U"; uFaceTurns[0][1] = "u";
		uFaceTurns[0][2] = "d'"; uFaceTurns[0][3] = "D'";
		uFaceTurns[1][0] = "U'"; uFaceTurns[1][1] = "u'";
		uFaceTurns[1][2] = "d"; uFaceTurns[1][3] = "D";
		uFaceTurns[2][0] = "U2"; uFaceTurns[2][1] = "u2";
		uFaceTurns[2][2] = "d2"; uFaceTurns[2][3] = "D2"; 

		fFaceTurns = new String[3][4];
		fFaceTurns[0][0] = "F"; fFaceTurns[0][1] = "f";
		fFaceTurns[0][2] = "b'"; fFaceTurns[0][3] = "B'";
		fFaceTurns[1][0] = "F'"; fFaceTurns[1][1] = "f'";
		fFaceTurns[1][2] = "b"; fFaceTurns[1][3] = "B";
		fFaceTurns[2][0] = "F2"; fFaceTurns[2][1] = "f2";
		fFaceTurns[2][2] = "b2"; fFaceTurns[2][3] = "B2"; 

		lFaceTurns = new String[3][4];
		lFaceTurns[0][0] = "L"; lFaceTurns[0][1] = "l";
		lFaceTurns[0][2] = "r'"; lFaceTurns[0][3] = "R'";
		lFaceTurns[1][0] = "L'"; lFaceTurns[1][1] = "l'";
		lFaceTurns[1][2] = "r"; lFaceTurns[1][3] = "R";
		lFaceTurns[2][0] = "L2"; lFaceTurns[2][1] = "l2";
		lFaceTurns[2][2] = "r2"; lFaceTurns[2][3] = "R2";
	}

	private void pickRandomMove() {
		face = Math.abs(random.nextInt() % 3); // 0, 1, 2 => Face (U, F, L)
		row = Math.abs(random.nextInt() % 3); // 0, 1, 2 => Row (normal, prime, double)
		col = Math.abs(random.nextInt()) % 4; // 0, 1, 2, 3 => Column
		String[][] faceArray = null;
		switch(face) {
			case 0: faceArray = uFaceTurns; break;
			case 1: faceArray = fFaceTurns; break;
			case 2: faceArray = lFaceTurns; break;
		}

		currentMove = faceArray[row][col];
	}

	public final String generate() {
		StringBuffer buf = new StringBuffer(180);

		pickRandomMove(); // first move
		buf.append(currentMove);
		savedFace = face;
		savedRow = row;
		savedCol = col;
		pickRandomMove(); // second move
		// The row is ignored, so U followed by U2 is also rejected (both are face 0, column 0).
		while (isSamePosition(face, col, savedFace, savedCol))
			pickRandomMove();
		buf.append(" ");
		buf.append(currentMove);
		prevFace = savedFace;
		prevRow = savedRow;
		savedFace = face;
		savedRow = row;
		savedCol = col;
		pickRandomMove(); // third move
		// When the first two moves share an axis, every branch pushes the third move off it. For
		// example, with rows 0 and 1, isRedundantTurn rejects rows 0, 1 and 2 on that axis alike.
		if (sameFace(savedFace, prevFace)) { // 1st & 2nd moves are on the same face:
			if (isRedundantTurn(savedFace, savedRow, prevFace, prevRow)) {
				while (sameFace(face, savedFace))
					pickRandomMove();
			}
			else
				while (isRedundantTurn(face, row, savedFace, savedRow) 
				     || isRedundantTurn(face, row, prevFace, prevRow)
				     || isSamePosition(face, col, savedFace, savedCol))
					pickRandomMove();
		}
		else // moves 1 and 2 are on different faces:
			while (isSamePosition(face, col, savedFace, savedCol))
				pickRandomMove();
		buf.append(" ");
		buf.append(currentMove);
		earlierFace = prevFace;
		prevFace = savedFace;
		prevRow = savedRow;
		savedFace = face;
		savedRow = row;
		savedCol = col;

		// Fourth & later moves
		for (int i = 0; i < 57; ++i) { 
			pickRandomMove();
			// Applies the third-move rules to each of the remaining 57 moves, and also checks
			// earlierFace.
			if (sameFace(savedFace, prevFace)) { // the last two moves are on the same face:
				if (sameFace(savedFace, earlierFace)) {
					while (sameFace(face, savedFace))
						pickRandomMove();
				}
				else if (isRedundantTurn(savedFace, savedRow, prevFace, prevRow)) {
					while (sameFace(face, savedFace))
						pickRandomMove();
				}
				else
					while (isRedundantTurn(face, row, savedFace, savedRow) 
					     || isRedundantTurn(face, row, prevFace, prevRow)
					     || isSamePosition(face, col, savedFace, savedCol))
						pickRandomMove();
			}
			else // the last two moves are on different faces:
				while (isSamePosition(face, col, savedFace, savedCol))
					pickRandomMove();
			buf.append(" ");
			buf.append(currentMove);
			// Shifts the history back by one move.
			earlierFace = prevFace;
			prevFace = savedFace;
			prevRow = savedRow;
			savedFace = face;
			savedRow = row;
			savedCol = col;
		} // end for loop

		return buf.toString();
	}

	private static boolean isSamePosition(int face, int col, int lastFace, int lastCol) {
		if (face == lastFace && col == lastCol) return true;
		return false;
	}

	private static boolean sameFace(int face, int lastFace) {
		if (face == lastFace) return true;
		return false;
	}

	/**
	 * Two moves on one axis clash when they share a turn kind or either is a half turn (row 2).
	 * Different axes never clash.
	 */
	private static boolean isRedundantTurn(int face, int row, int lastFace, int lastRow) {
		if (face == lastFace && row == lastRow)
			return true;
		if (face == lastFace && row == 2)
			return true;
		if (face == lastFace && lastRow == 2)
			return true;
		return false;
	}
}

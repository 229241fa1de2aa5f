/*
 * Produces a 25-move 2x2x2 scramble from three axis tables. Each table lists one face's quarter,
 * inverse and half turns, then the opposite face's. Every move after the first is redrawn until
 * its axis differs from the previous move's axis.
 */
package unnamed;

public final class TwoByTwoScrambler extends ScrambleGenerator {

	private static final String[] uTurns = {"U", "U'", "U2", "D", "D'", "D2"};
	private static final String[] fTurns = {"F", "F'", "F2", "B", "B'", "B2"};
	private static final String[] lTurns = {"L", "L'", "L2", "R", "R'", "R2"};
	private int axis, move, lastAxis, lastMove;
	private String currentMove;

	public final String getName() {
		return "2x2x2";
	}

	private void pickRandomMove() {
		axis = Math.abs(random.nextInt() % 3); // 0, 1, 2
		move = Math.abs(random.nextInt() % 6); // 0, 1, 2, 3, 4, 5
		String[] moveArray = null;
		switch (axis) {
			case 0: moveArray = uTurns; break;
			case 1: moveArray = fTurns; break;
			case 2: moveArray = lTurns; break;
		}

		currentMove = moveArray[move];
	}

	public final String generate() {
		StringBuffer buf = new StringBuffer(75);
		
		pickRandomMove();
		buf.append(currentMove);
		lastAxis = axis;
		lastMove = move;

		// Adds 24 moves after the first, 25 in all.
		for(int i = 0; i < 24; ++i) {
			pickRandomMove();
			while (isRedundantPair(axis, move, lastAxis, lastMove)
					|| sameAxis(axis, lastAxis))
				pickRandomMove();
			buf.append(" ");
			buf.append(currentMove);
			lastAxis = axis;
			lastMove = move;
		}

		return buf.toString();
	}

	/**
	 * True for two moves on the same face of one axis, such as U' then U2 (indices 1 and 2).
	 * Opposite faces such as U then D are not a pair.
	 */
	private static boolean isRedundantPair(int axis, int move, int lastAxis, int lastMove) {
		if (axis != lastAxis)           // not on the same axis
			return false;
		if ((   (move == 0 || move == 1 || move == 2) &&
				(lastMove == 0 || lastMove == 1 || lastMove == 2)   )  ||  // eg. U' -> U
			(   (move == 3 || move == 4 || move == 5) &&
				(lastMove == 3 || lastMove == 4 || lastMove == 5)   )   )  // eg. D' -> D
			return true;
		return false;
	}

	private static boolean sameAxis(int axis, int lastAxis) {
		if (axis == lastAxis) return true;
		return false;
	}
}

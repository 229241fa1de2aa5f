/*
 * Builds a random 40-move Square-1 sequence and prints it in (top,bottom) pair notation. A static
 * 24-slot permutation models the puzzle, and equal neighbouring values mark one two-slot piece.
 * Positive moves rotate slots 0-11, negative moves rotate 12-23, and 0 swaps slots 6-11 with
 * 12-17. Each candidate is applied to that array, and turns that would split a two-slot piece are
 * redrawn. The array is never reset, so every scramble continues from the state the previous one
 * left.
 */
package unnamed;

public final class SquareOneScrambler extends ScrambleGenerator {

	/**
	 * Codes run from -11 to 11, where 0 is a twist.
	 */
	private int[] moves;    //contains move codes between -11 and 11
	private final static int[] permutation = new int[]{ // reference permutation
		0, 0, 1, 2, 2, 3, 4, 4, 5, 6, 6, 7, 8, 9, 9, 10, 11, 11, 12, 13, 13, 14, 15, 15
	}; // this is updated by the applyMove() function to track the puzzle state.

	public SquareOneScrambler() {
		moves = new int[40];
	}

	public final String getName() {
		return "Square-1";
	}

	private void generateMoves() {
		moves = new int[40];
		int maxMoves = moves.length;
		int move, lastMove = -1, ignoreCount = 0;
		boolean doNotAdd;
		for (int i = 0; i < maxMoves; ++i) {
			do {
				if (lastMove == 0) { // if the previous move is zero, only 22 moves are possible
					move = Math.abs(random.nextInt() % 22) - 11; // [-11, 10]
					if (move >= 0) // make move >= 1 (due to restrictions on only 22 moves)
						++move;
				} else if (lastMove == 1) // previous move was positive
					move = Math.abs(random.nextInt() % 12) - 11; // [-11, 0]
				else if (lastMove == 2) // previous move was negative
					move = 0; // force move to zero if the last move was negative
				else // other states (should be only -1 for now)
					move = Math.abs(random.nextInt() % 23) - 11; // [-11, 11]
				// ignoreCount counts twists so far. After the second twist, negative candidates
				// from -6 to -1 are redrawn without being applied.
				if (ignoreCount > 1 && move >= -6 && move < 0)
					doNotAdd = true; // prevent longer sequences of (0,x) or (x,0)
				else
					doNotAdd = applyMove(move);
			} while (doNotAdd);  //occurs if move is invalid or if dbl layer turn
			if (move > 0)
				lastMove = 1;
			else if (move < 0)
				lastMove = 2;
			else {
				lastMove = 0;
				++ignoreCount;
			}
			moves[i] = move;
		}
	}

	private static boolean applyMove(int move) {
		int[] tempArray = null;
		int value, temp;
		if (move == 0) { // perform a twist move:
			for (int i = 0; i < 6; ++i) {
				temp = permutation[i + 12];
				permutation[i + 12] = permutation[i + 6];
				permutation[i + 6] = temp;
			}
		}
		else if (move > 0) { // positive moves will be right half layer turns
			// A turn by move puts old slot 12 - move at position 0. Move 3 gives 9 and is rejected
			// if slots 9 and 8 hold one piece, or if the matching pair half a layer away does.
			value = 12 - move; // Square-1:index translation
			if (permutation[value] == permutation[value - 1])
				return true; // cut corner
			if (value < 6 && permutation[value + 6] == permutation[value + 5])
				return true; // cut corner
			if (value > 6 && permutation[value - 6] == permutation[value - 7])
				return true; // cut corner
			if (value == 6 && permutation[0] == permutation[11])
				return true; // cut corner... because 6 is on an unusual place
			// start the right half layer move:
			tempArray = new int[15];
			for (int i = 0; i < 12; ++i) {
				tempArray[i] = permutation[i];
			}
			value = 12 - move; // value can be used to 'go around' the array if it gets >11
			// New slot i takes old slot (value + i) mod 12. With move 3, slot 0 gets old 9, slot 2
			// gets old 11, and slot 3 gets old 0.
			for (int i = 0; i < 12; ++i) {
				permutation[i] = tempArray[value];
				if (value == 11) value = 0;
				else ++value;
			}
		}
		else if (move < 0) { // negative moves are left half layer turns
			// Runs the same checks on slots 12-23. Here the read starts at -move, so -4 makes slot
			// 12 take old slot 16.
			value = -move; // Square-1:index translation
			if (permutation[12 + value] == permutation[11 + value])
				return true; // cut corner
			if (value < 6 && permutation[18 + value] == permutation[17 + value])
				return true; // cut corner
			if (value > 6 && permutation[6 + value] == permutation[5 + value])
				return true; // cut corner
			if (value == 6 && permutation[12] == permutation[23])
				return true; // cut corner... because 6 is on an unusual place
			// start the left half layer move:
			tempArray = new int[15];
			for (int i = 0; i < 12; ++i) {
				tempArray[i] = permutation[12 + i];
			}
			value = -move; // value can be used to 'go around' the array if it gets >11
			for (int i = 0; i < 12; ++i) {
				permutation[12 + i] = tempArray[value];
				if (value == 11) value = 0;
				else ++value; // increment value, and 'go around' array if value gets >11
					// This ensures the left half layer move is implemented properly.
			}
		}
		return false;
	}

	/**
	 * A positive move opens "(x,". A negative move completes an open pair, or opens "(0," when
	 * none is open. A twist closes with "0)" or ")", or prints "(0,0)" when it comes first. For
	 * example, moves 3, -2, 0 print "(3,-2)  ".
	 */
	public final String generate() {
		generateMoves();
		StringBuffer scrambleBuffer = new StringBuffer(200);
		int lastMove = -1;
		for (int i = 0; i < moves.length; ++i) {
			int move = moves[i];  //a single move code
			if (move == 0) {
				if (lastMove  == -1)
					scrambleBuffer.append("(0,0)  ");
				if (lastMove == 1)
					scrambleBuffer.append("0)  ");
				if (lastMove == 2)
					scrambleBuffer.append(")  ");
				lastMove = 0;
			} else if (move > 0) {
				scrambleBuffer.append('(');
				scrambleBuffer.append((move > 6) ? (move - 12) : move);    //units modulo 12 -> K notation
				scrambleBuffer.append(',');
				lastMove = 1;
			} else if (move < 0) {
				if (lastMove <= 0)
					scrambleBuffer.append("(0,");
				// -6 prints as 6 and -11 as 1. A positive 7 printed above shows as -5.
				scrambleBuffer.append((move <= -6) ? (move + 12) : move);  //units modulo 12 -> K notation
				lastMove = 2;
			}
		}
		// Closes a pair that is still open at the end. After a twist the pair is already closed.
		if (lastMove == 1)
			scrambleBuffer.append("0");
		if (lastMove != 0)
			scrambleBuffer.append(")");
		return scrambleBuffer.toString();
	}
}

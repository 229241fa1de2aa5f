/*
 * Builds a Rubik's Clock scramble in pin-and-dial notation: one line per pin setting, the four
 * pins written U (up) or d (down), followed by the turns of the dial with the pins up (u=N) and
 * the dial with the pins down (d=N), N from -5 to 6.
 */
package unnamed;

public final class ClockScramble extends ScrambleGenerator {
	
	private static final String[] pinSettings={"UUdd", "dUdU", "ddUU", "UdUd", "dUUU", "UdUU", "UUUd", "UUdU", "UUUU"};
	
	public final String getName() {
		return "Clock";
	}
	
	private int randomTurn() {
		return Math.abs(this.random.nextInt()%12)-5;
	}
	
	public final String generate() {
		StringBuffer sbMoves=new StringBuffer(200);
		for (int i=0; i<pinSettings.length; i++) {
			sbMoves.append(pinSettings[i]);
			sbMoves.append(" u=");
			sbMoves.append(randomTurn());
			sbMoves.append(",d=");
			sbMoves.append(randomTurn());
			sbMoves.append("\n");
		}
		return sbMoves.toString();
	}
}

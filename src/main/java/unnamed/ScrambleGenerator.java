/*
 * Base scrambler: subclasses name their puzzle and build a scramble from the shared, time-seeded
 * random.
 */
package unnamed;

import java.util.Random;

public abstract class ScrambleGenerator {
	
	public abstract String getName();
	
	public Random random;
	
	public ScrambleGenerator() {
		this.random=new Random();
		this.random.setSeed(System.currentTimeMillis());
	}
	
	public abstract String generate();
}

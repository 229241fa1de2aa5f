/*
 * Abstract base for named scramble generators, giving each one a Random seeded from the current
 * time.
 */
package velralio;

import java.util.Random;

public abstract class Scramble
{
    public Random generator;

    public Scramble()
    {
        generator = new Random();
        generator.setSeed(System.currentTimeMillis());
    }

    public abstract String getName();
    public abstract String generateScramble();
}

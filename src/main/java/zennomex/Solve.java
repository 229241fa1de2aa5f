/*
 * Holds one timed solve as a scramble, a raw time in milliseconds and a penalty code, and turns it
 * to and from a byte record for the record store. getTime encodes penalties into the sign for
 * Session's statistics, and getTimeString and convertToTimeString format times as mm:ss.cc.
 */
package zennomex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Solve
{
	/* 	Time stored as long
	*	Scramble stored as UTF string
	*	Penalties stored as integer;
	*		zero for none, negative for pops, DNFs and fouls (+2)
	*/
	
	String scramble;
	/**
	 * Unpenalized elapsed milliseconds; penalties are applied only when read through getTime.
	 */
	long time;
	int penalties;
	
	public static final int PEN_NONE = 0;
	public static final int PEN_POP = -1;
	public static final int PEN_DNF = -2;
	public static final int PEN_FOUL = -3;
	
	public static final long PEN_FOUL_TIME = 2000;

	public static final int SOLVE_DATA_LENGTH = 244;
	
	public Solve(String solveScramble, long solveTime, int solvePenalties)
	{
		scramble = solveScramble;
		time = solveTime;
		penalties = solvePenalties;
	}
	
	/**
	 * Reads fields in the order serialize writes them, and any read failure yields an empty
	 * scramble, time 0 and no penalty.
	 */
	public Solve(byte[] data)
	{
		ByteArrayInputStream bs = new ByteArrayInputStream(data);
		DataInputStream ds = new DataInputStream(bs);
		try
		{
			scramble = ds.readUTF();
			time = ds.readLong();
			penalties = ds.readInt();
			ds.close();
			bs.close();
			
		}
		catch (Exception e) { scramble = ""; time = 0; penalties = PEN_NONE; }
	}

	/**
	 * A negative value marks a penalized result whose magnitude is what Session compares: a 12000
	 * ms foul gives -14000 and a DNF always -2. Pops return the raw time.
	 */
	public long getTime()
	{
		switch (penalties)
        {
        	case PEN_POP:
            	return time;
            case PEN_DNF:
    			return -2;
			case PEN_FOUL:
				return -(time+PEN_FOUL_TIME);
            case PEN_NONE:
            default:
            	return time;
		}
	}
	
	public long getRawTime()
	{
    	return time;
	}
	
	/**
	 * A foul shows its negated time: 12000 ms gives "Pen -00:14.00".
	 */
	public String getTimeString()
    {
    	switch (penalties)
        {
            case PEN_NONE:
            default:
            	return convertToTimeString(getTime());
            case PEN_POP:
            	return "Pop " + convertToTimeString(getTime());
            case PEN_DNF:
            	return "DNF";
			case PEN_FOUL:
				return "Pen " + convertToTimeString(getTime());
		}
    }
	
	public String getScramble()
	{ return scramble; }

	public int getPenalties()
	{ return penalties; }
	
	/* serialize() returns a binary representation of the solve
	*/
	public byte[] serialize() throws IOException
	{
		// Layout is a UTF string with a 2-byte length, then an 8-byte long and a 4-byte int.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		ds.writeUTF(scramble);
		ds.writeLong(time);
		ds.writeInt(penalties);
		byte[] output = bs.toByteArray();
		ds.close();
		bs.close();
		
		return output;
	}
	
	public static String convertToTimeString(long start, long end)
	{
		return convertToTimeString(end - start);
	}
	
	/**
	 * Zero yields an empty string and a negative input gets a leading "-".
	 */
	public static final String convertToTimeString(long elapsed)
	{
		int mils;
		int sec;
		int min;
		
		String timeString = "";
		
		if (elapsed == 0)
			return "";
		if (elapsed < 0)
	    {
            elapsed = -elapsed;
            timeString = "-";
        }
        
        mils = (int)(elapsed%1000);
        elapsed /= 1000;
        // carry into the seconds when the centiseconds round up to a full second
        if (mils >= 995)
        {
            // 61996 ms leaves 996 ms, so it carries into 62 seconds and prints "01:02.00".
            mils = 0;
            elapsed++;
        }
        sec = (int)(elapsed%60);
        elapsed /= 60;
        min = (int)(elapsed%60);
        // Whole hours are dropped, so minutes wrap modulo 60.
        elapsed /= 60;
        
        // First minutes and seconds, easy
        if (min < 10)   // add a zero for minutes if less than ten
            timeString += '0';
        timeString += min;
        timeString += ':';
        if (sec < 10)   // add a zero for seconds if less than ten
            timeString += '0';
        timeString += sec;
        timeString += '.';
        
        // Then let's do centiseconds, with rounding:
        // Calculate the plus and minus up
        int rup, rdown;
        // Picks the nearer whole centisecond, with a tie rounding up: 345 ms gives 34 or 35, both
        // 5 ms away, so 35.
        rdown = mils/10;
        rup = rdown + 1;
        if (Math.abs(rup*10-mils) <= Math.abs(mils-rdown*10))
            mils = rup;
        else
            mils = rdown;
        
        if (mils < 10)  // add a leading zero, again
            timeString += '0';
        timeString += mils;
        
        return timeString;
    }
}

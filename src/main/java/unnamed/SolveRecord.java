/*
 * Holds one solve: its scramble, its raw time in milliseconds and a penalty code. Records
 * round-trip through bytes as a UTF scramble, a long time and an int penalty, in that order, and
 * formatTime renders times as mm:ss.hh for display.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SolveRecord {
	public String scramble;
	public long timeMillis;
	public int penalty;
	public SolveRecord(String scramble, long timeMillis, int penalty) {
		this.scramble=scramble;
		this.timeMillis=timeMillis;
		this.penalty=penalty;
	}
	/**
	 * Reads the fields in the order toBytes writes them; any read failure leaves an empty
	 * scramble, zero time and no penalty.
	 */
	public SolveRecord(byte[] data) {
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		DataInputStream dis=new DataInputStream(bais);
		try {
			scramble=dis.readUTF();
			timeMillis=dis.readLong();
			penalty=dis.readInt();
			dis.close();
			bais.close();
		} catch (Exception e) {
			scramble="";
			timeMillis=0;
			penalty=0;
		}
	}
	// Penalty codes: -3 = +2 seconds, -2 = DNF, -1 = pop
	public final long getAdjustedTime() {
		switch (this.penalty) {
			case -3: return this.timeMillis+2000L;
			// DNF maps to the largest long, so it compares greater than any real time.
			case -2: return Long.MAX_VALUE;
			case -1: return this.timeMillis;
			default: return this.timeMillis;
		}
	}
	public final String getDisplayText() {
		switch (this.penalty) {
			case -3:
				return formatTime(getAdjustedTime())+" (incl. +2)";
			case -2:
				return "DNF";
			case -1:
				return "Pop "+formatTime(getAdjustedTime());
			default:
				return formatTime(getAdjustedTime());
		}
	}
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		dos.writeUTF(scramble);
		dos.writeLong(timeMillis);
		dos.writeInt(penalty);
		byte[] data=baos.toByteArray();
		
		dos.close();
		baos.close();
		
		return data;
	}
	public static final String formatTime(long timeMs) {
        // Zero gives an empty string rather than 00:00.00.
        if (timeMs==0)  return "";
        boolean negative=false;
        if (timeMs<0) {
        	negative = true;
        	timeMs = -timeMs;
        }
   
        String buf = (negative ? "-" : "");
        int milliseconds = (int)(timeMs%1000);
        int seconds = (int)((timeMs/1000)%60);
        // Minutes wrap at 60, so hours are dropped.
        int minutes = (int)((timeMs/60000)%60);
        
        // Rounds milliseconds to hundredths, with ties going up: 234 ms gives candidate 24 and
        // distances 6 and 4, so 23. 995 gives 100 and distances 5 and 5, so 100, which the next
        // block carries into seconds.
        int candidate=(milliseconds/10)+1;
        if (Math.abs(candidate*10-milliseconds)<=Math.abs(milliseconds-(candidate-1)*10))
        	milliseconds=candidate;
        else
        	milliseconds=candidate-1;
        
        // Rounding up to a full second carries over into seconds and minutes
        if (milliseconds==100) {
        	milliseconds=0;
        	if (++seconds==60) {
        		seconds=0;
        		minutes=(minutes+1)%60;
        	}
        }
        
        if (minutes<10)
        	buf+="0";
    	buf+=minutes+":";

        if (seconds<10)
        	buf+="0";
        buf+=seconds+".";
        
        if (milliseconds<10)
        	buf+="0";
        buf+=milliseconds;

        return buf;
    }
	/**
	 * Formats the interval between the provided start and
	 * stop timer values as a string in the form mm:ss.SS .
	 */
	public static String formatElapsed(long start, long stop) {
		return formatTime(stop-start);
	}
}

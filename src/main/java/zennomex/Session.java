/*
 * Keeps one puzzle session's solves in a growable array, computes best, worst and trimmed average
 * times from them, and saves or loads the session through a MIDP RecordStore. Record 1 of the
 * store is a header of HEADER_SIZE ints, each the record id of a session's name record; that
 * session's solves follow in consecutive records and end with an empty record. The statistics rely
 * on Solve.getTime, which returns a negative value for penalized solves, so best and worst compare
 * unpenalized times first and penalized times by magnitude. writeSession writes the header before
 * the solves and rewrites it last, and readSession reads the header first to find the session.
 */
package zennomex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Session
{
	// Format for stored solves: puzzle, scramble, time, penalties
	
	
	private static final int INITIAL_SIZE = 10;
	/**
	 * Growth step for the solve array: it holds 10 slots at first, then 15, then 20.
	 */
	private static final int INCREASE_SIZE = 5;
	/**
	 * The header record holds this many 4-byte ints (80 bytes), and an entry of zero marks a free
	 * slot.
	 */
	private static final int HEADER_SIZE = 20;	// room for pointers for 20 sessions
	
	/**
	 * Holds both the number of stored solves and the index of the next free slot, and addSolve and
	 * addTime keep it below solves.length.
	 */
	private int currIdx;
	private String puzzle;
	private Solve[] solves;
    
	public Session(String puzzleName)
	{
		puzzle = puzzleName;
		solves = new Solve[INITIAL_SIZE];
		currIdx = 0;
	}
	
	public String getName()
	{ return puzzle; }
	
	public int getLength()
	{ return currIdx; }
	
	
    /**
     * Result is in milliseconds, with integer division: solves of 10000, 12000 and 14000 skip
     * indices 0 and 2 and return 12000.
     */
    public long getAverage()
    {
        long total = 0;
        int numPops = 0;
        int num = 0;
        for (int i=0; i<currIdx; i++)   // use only not best or worst
        {
            // Best and worst are left out only when there are two or more solves, so a single
            // solve averages to its own time, while exactly two solves leave nothing and return 0.
            if ((i==getBestSolveIndex() && currIdx>1) || (i==getWorstSolveIndex() && currIdx>1))
                continue;
            
            // Branch between possible penalties
            switch (solves[i].getPenalties())
            {
                // For a foul getTime is -(time+2000), so subtracting it adds the penalized time: a
                // 12000 ms foul adds 14000.
                case Solve.PEN_FOUL:
                    total -= solves[i].getTime();
                    num++;
                    break;
                // Setting the count to 2 forces the zero result below whatever else the loop
                // finds.
                case Solve.PEN_DNF:    // a dnf invalidates the average
                    numPops = 2;
                    break;
                case Solve.PEN_POP:
                    // check for two pops
                    numPops++;
                    // A pop counts its raw time, and the counter makes a second pop return 0.
                    total += solves[i].getRawTime();
                    num++;
                    break;
                case Solve.PEN_NONE:
                    total += solves[i].getTime();
                    num++;
                    break;

            }
            
            
        }
        
        // Returns 0 before dividing when no solve was counted, as with exactly two solves.
        if (num==0)     // if getAverage is called with only one solve, since best==worst
            return 0;
        
        // Exception for no one solve or two or more pops
        if (numPops > 1)
            return 0;
        
        return total/num;
        
    }
    
    public String getAverageString()
    {
        // A zero average gives an empty string, because convertToTimeString returns "" for 0.
        return Solve.convertToTimeString(getAverage());
    }
    
    public Solve getSolve(int index)
    {
        return solves[index];
    }
    
	/*	Returns the solve object with the best time (includes possible
	*	penalties).
	*/
	public Solve getBestSolve()
	{
		// Needs at least one solve, since the index is -1 when the session is empty.
		return solves[getBestSolveIndex()];
	}
	
	public int getBestSolveIndex()
	{
		// The unpenalized pass runs first, and a penalized solve replaces its pick only with a
		// strictly smaller magnitude: 11000 plain against an 8000 foul (-10000) makes the foul
		// best. With no solves the result is -1.
		long bestTime = Long.MAX_VALUE;
		int bestIdx = -1;
		
		// Find best positive (unpenalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time > 0 && time < bestTime)
    		{
        		bestTime = time;
        		bestIdx = i;
    		}
		}
		
		// Find best negative (penalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time < 0 && -time < bestTime)
    		{
        		bestTime = -time;
        		bestIdx = i;
    		}
		}
		
		return bestIdx;
	}
	
	public long getBestTime()
	{
		// Same search as getBestSolveIndex but returns the magnitude, and Long.MAX_VALUE when the
		// session is empty.
		long bestTime = Long.MAX_VALUE;
		int bestIdx = -1;
		
		// Find best positive (unpenalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time > 0 && time < bestTime)
    		{
        		bestTime = time;
        		bestIdx = i;
    		}
		}
		
		// Find best negative (penalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time < 0 && -time < bestTime)
    		{
        		bestTime = -time;
        		bestIdx = i;
    		}
		}
		
		return bestTime;
	}
	
	/*	Returns the solve object with the worst time (includes possible
	*	penalties).
	*/
	public Solve getWorstSolve()
	{
		// Needs at least one solve, as getWorstSolveIndex returns -1 for an empty session.
		return solves[getWorstSolveIndex()];
	}
	
	public int getWorstSolveIndex()
	{
		// Starting at 0 means any nonzero time beats it; ties keep the earlier index, and a
		// penalized magnitude wins only when strictly larger.
		long worstTime = 0;
		int worstIdx = -1;
		
		// Find worst positive (unpenalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time > 0 && time > worstTime)
    		{
        		worstTime = time;
        		worstIdx = i;
    		}
		}
		
		// Find worst negative (penalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time < 0 && -time > worstTime)
    		{
        		worstTime = -time;
        		worstIdx = i;
    		}
		}
		
		return worstIdx;
	}
	
	public long getWorstTime()
	{
		// Returns 0 for an empty session.
		long worstTime = 0;
		int worstIdx = -1;
		
		// Find worst positive (unpenalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time > 0 && time > worstTime)
    		{
        		worstTime = time;
        		worstIdx = i;
    		}
		}
		
		// Find worst negative (penalized) time
		for (int i=0; i<currIdx; i++)
		{
    		long time = solves[i].getTime();
    		if (time < 0 && -time > worstTime)
    		{
        		worstTime = -time;
        		worstIdx = i;
    		}
		}
		
		return worstTime;
	}
	
	/*
	Adds a solve object to the end of the array, resizing array if necessary
	*/
	public void addSolve(Solve s)
	{
		// Relies on the slot at currIdx being free, which the growth check below guarantees.
		solves[currIdx] = s;
		// Growth happens as soon as the array fills: the tenth solve makes currIdx 10 and grows
		// the array to 15.
		currIdx++;
		
		// resize the array if needed
		if (currIdx >= solves.length)
			increaseSolveArray();
	}
	
	/*
	Adds a solve object to the end of the array, resizing array if necessary
	(passed time, scramble, and penalties)
	*/
	public void addTime(String scramble, long time, int penalties)
	{
		// Same append-and-grow steps as addSolve, building the Solve from the arguments.
		solves[currIdx] = new Solve(scramble, time, penalties);
		currIdx++;
		
		// resize the array if needed
		if (currIdx >= solves.length)
			increaseSolveArray();
	}
	
	/*	Reads a session in, by reading it from persistent memory and parsing
	 *	into session and solve objects.
	*/
	static Session readSession(String recordStoreName, int sessionIdx)
	{
		// Returns null if the store is empty, and on any failure returns whatever was built so
		// far, which may be null.
		RecordStore rs = null;
		Session s = null;
		
		try
		{
    		rs = RecordStore.openRecordStore(recordStoreName, false);
    		int numEntries = rs.getNumRecords();
    		if (numEntries < 1)
    		{
        		rs.closeRecordStore();
        		return null;
    		}
    		
    		byte[] rec = new byte[rs.getRecordSize(1)]; 
    		rec = rs.getRecord(1); 	// get header - first entry
    		
    		int[] header = readHeader(rec);
    		
    		// sessionIdx must be 0 to 19, and the entry is the record id of the session's name
    		// record; the solves start at the next id.
    		int i = header[sessionIdx];
    		rec = new byte[rs.getRecordSize(i)]; 
            rec = rs.getRecord(i++); 	// get session info
            ByteArrayInputStream bs = new ByteArrayInputStream(rec); 
    		DataInputStream ds = new DataInputStream(bs);
            s = new Session(ds.readUTF());
            ds.close(); 
            bs.close(); 
            // Reads at least one record after the name and stops after the last record of the
            // store or at a null record, which is the empty terminator and adds no solve.
            do
            {
        		rec = new byte[rs.getRecordSize(i)]; 
        		rec = rs.getRecord(i++);
        		if (rec != null)
        			s.addSolve(new Solve(rec));
            }
            while (i <= numEntries && rec != null);
            rs.closeRecordStore();
		}
		catch (Exception e)
		{
    		// Closes the store on failure; rs may still be null if the open itself failed.
    		try { rs.closeRecordStore(); } catch (Exception err) {}
    		e.printStackTrace();
		}
		
		
		return s;
	}
	
	/*	writeSession() writes a session to persistent memory.
	 *	Creates the RecordStore, replacing any existing contents.
	*/
	public void writeSession(String recordStoreName)
	{
		// An empty session leaves the store untouched.
		if (currIdx == 0)	// don't write an empty session
    		return;
    	RecordStore rs = null;
    		
		ByteArrayOutputStream bs = new ByteArrayOutputStream(200);
		DataOutputStream ds = new DataOutputStream(bs);
		
		try
		{
    		// Any existing store is deleted and recreated, so after this the store holds only the
    		// session being written.
    		rs = RecordStore.openRecordStore(recordStoreName, true);
    		int i = rs.getNumRecords();
    		if (i > 0)
    		{
        		rs.closeRecordStore();
        		RecordStore.deleteRecordStore(recordStoreName);
        		rs = RecordStore.openRecordStore(recordStoreName, true);
    		}
		}
		catch (RecordStoreException rse)
		{
    		try { rs.closeRecordStore(); } catch (Exception err) {}
    		rse.printStackTrace();
    		return;
		}
        byte[] rec;
        // On the fresh store record 1 does not exist, so getRecord throws and a zeroed header is
        // added as record 1.
        try { rec = rs.getRecord(1); }
        catch (RecordStoreException rse)
        {
            try
            {
                int[] header = new int[HEADER_SIZE];
                for (int i=0; i<HEADER_SIZE; i++)
                    header[i] = 0;
               writeHeader(header, rs);
            }
            catch (Exception e) { e.printStackTrace(); return; }
        }
		
    	try
    	{
    		rec = new byte[rs.getRecordSize(1)]; 
    		rec = rs.getRecord(1); 	// get header - first entry
    		
    		int[] header = readHeader(rec);
    		
    		// Reads header, to figure out where to put the current session
    		int hIndex = 0;
    		// Finds the first zero entry; zero is never a real record id because ids start at 1.
    		for (hIndex=0; hIndex < header.length && header[hIndex] != 0; hIndex++){}
    		
    		// Write session info (puzzle)
    		ds.writeUTF(puzzle);
    		rec = bs.toByteArray(); 
    		// addRecord returns the new record id, which becomes this session's header entry:
    		// after a fresh header the name record is id 2 and goes in slot 0.
    		header[hIndex] = (byte)rs.addRecord(rec, 0, rec.length);
    		ds.close(); 
            bs.close(); 
    		// Steps through solve array and adds them by serializing
    		for (int i=0; i<currIdx; i++)
    		{
        		// Solves take consecutive ids after the name: three solves use ids 3 to 5 and the
        		// terminator takes 6.
        		rec = getSolve(i).serialize();
        		rs.addRecord(rec, 0, rec.length);
    		}
    		
    		// empty record marks the end of the session
    		rs.addRecord(null, 0, 0);
    		
    		// Rewrites record 1 so that it holds the new entry.
    		writeHeader(header, rs);
    		
    		rs.closeRecordStore();
    	}
    	catch (Exception e)
    	{
        	try { rs.closeRecordStore(); } catch (Exception err) {}
        	e.printStackTrace();
    	}
    }
    
    // Reads the header record into an array of session record ids
    private static int[] readHeader(byte[] bytes) 
    {
        // Reads HEADER_SIZE big-endian ints and returns null if the record is too short to hold
        // them.
        int[] header = new int[HEADER_SIZE];
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes); 
        DataInputStream di = new DataInputStream(bi);
        
        try
        {
            for (int i=0; i<HEADER_SIZE; i++)
    		{
    			header[i] = di.readInt();
    		}
    		di.close(); 
    		bi.close(); 
    		return header;
        }
        catch (IOException e) { e.printStackTrace();}
    	return null;

    }
    
    private static void writeHeader(int[] header, RecordStore rs) throws IOException, RecordStoreException
    {
        // Writes the same fixed-size int layout that readHeader reads.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(HEADER_SIZE*4);
        DataOutputStream ds = new DataOutputStream(bs);
        for (int i=0; i<HEADER_SIZE; i++)
        {
            ds.writeInt(header[i]);
        }
        byte[] rec = bs.toByteArray();
        // On an empty store the header is added and so gets id 1, and otherwise record 1 is
        // overwritten in place.
        if (rs.getNumRecords() < 1)
            rs.addRecord(rec, 0, rec.length);
        else
            rs.setRecord(1, rec, 0, rec.length);
        ds.close();
        bs.close();
    }

	/**
	*	Increases the size of the solve array. Private method.
	*	Called automatically when solve array is full.
	*/
	private void increaseSolveArray()
	{
		// The null branch covers an array that was never allocated; otherwise the contents are
		// copied into an array INCREASE_SIZE longer.
		if (solves == null)
		{
			solves = new Solve[INCREASE_SIZE];
		}
		else
		{
			Solve[] newSolves = new Solve[solves.length + INCREASE_SIZE];
			System.arraycopy(solves, 0, newSolves, 0, solves.length);
			solves = newSolves;
		}
	}
}

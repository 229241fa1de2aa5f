/*
 * Keeps a growable list of solve records, finds the fastest and slowest entries, computes a
 * trimmed average, and saves or loads one session in a MIDP record store. Solves come in through
 * addSolve or, while loading, appendSolve. Both grow the array as soon as it fills. saveSession
 * lays the store out as record 1 holding a 20-int index table, then a record with the session
 * name, one record per solve and an empty closing record. loadSession follows the index table back
 * into that layout.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SolveSession {

	public String sessionName;
	public int solveCount;
	/**
	 * Only slots 0..solveCount-1 are filled. After every add, solveCount stays below the array
	 * length, so the next slot always exists.
	 */
	private SolveRecord[] solves;

	public SolveSession(String name) {
		this.sessionName = name;
		solves = new SolveRecord[10];
		solveCount = 0;
	}

	/**
	 * Returns the mean adjusted time, -1 for a DNF average, or 0 when nothing was counted. With
	 * three or more solves the fastest and slowest entries are dropped first: for example, 10, 12,
	 * 11, 15, 9 drops 9 and 15 and gives 33 / 3 = 11. Two kept solves with penalty -1, or any kept
	 * -2 solve, make the result -1.
	 */
	private long computeAverage() {
		long sum = 0;
		int dnfCount = 0;
		int N = 0; // Number of solves counted in the average.
		for(int i = 0; i < solveCount; ++i) {
			// Discard fastest & slowest solve if 3 or more solves are in the session.
			if (i == findFastestIndex() && solveCount > 2)
				continue;
			if (i == findSlowestIndex() && solveCount > 2)
				continue;
			switch(solves[i].penalty) {
			// Penalty codes other than -1, -2, -3 and 0 leave the solve out of both sum and count.
			default:
				continue;
			case -1:
				dnfCount++;
				// falls through: the time still counts towards the sum
			case -3:
			case 0:
				// We save sum until the values are checked for DNF's later.
				sum += solves[i].getAdjustedTime();
				N++;
				continue;
			case -2:
				dnfCount = 2; // Any average with a single DNF will be a DNF.
				continue;
			}
		}
		if (N == 0) // Avoid divide by zero.
			return 0;
		if (dnfCount > 1)
			return -1;
		// Integer division truncates, so 31 / 3 gives 10.
		return (sum / N);
	}

	public final String getAverageText() {
		long avg;
		if ((avg = computeAverage()) < 0) return "DNF";
		return SolveRecord.formatTime(avg);
	}

	public final SolveRecord getSolve(int n) {
		return solves[n];
	}

	/**
	 * Keeps the first strictly smaller positive adjusted time. Non-positive times are skipped, and
	 * -1 comes back when nothing qualifies, including an empty session.
	 */
	public final int findFastestIndex() {
		long fastest = Long.MAX_VALUE;
		int index = -1;
		long time;
		for(int i = 0; i < solveCount; ++i) {
			if ((time = solves[i].getAdjustedTime()) > 0 && time < fastest) {
				fastest = time;
				index = i;
			}
		}
		return index;
	}

	/**
	 * The first solve with penalty -2 is returned at once. Otherwise it returns the largest
	 * positive adjusted time (the earliest on ties), or -1.
	 */
	public final int findSlowestIndex() {
		long slowest = Long.MIN_VALUE;
		int index = -1;
		long time;
		for(int i = 0; i < solveCount; ++i) {
			// A dnf will always be considered the slowest value:
			if (solves[i].penalty == -2)
				return i;
			if ((time = solves[i].getAdjustedTime()) > 0 && time > slowest) {
				slowest = time;
				index = i;
			}
		}
		return index;
	}

	private void appendSolve(SolveRecord s) {
		solves[solveCount] = s;
		solveCount++;
		if (solveCount >= solves.length)
			ensureCapacity();
	}

	public final void addSolve(String scramble, long solveTime, int penalty) {
		solves[solveCount] = new SolveRecord(scramble, solveTime, penalty);
		solveCount++;
		if (solveCount >= solves.length)
			ensureCapacity();
	}

	/**
	 * Returns null when the store is empty or cannot be opened. An error after the name record has
	 * been read returns the session with the solves appended so far.
	 */
	public static SolveSession loadSession(String recordStoreName, int sessionIndex) {
		RecordStore rs = null;
		SolveSession session = null;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, false);
			int N = rs.getNumRecords();
			if (N < 1) {
				rs.closeRecordStore();
				return null;
			}
			// The size is discarded; the call makes a missing record 1 throw before the read.
			rs.getRecordSize(1);

			byte[] data = null;
			int[] index = readIndexTable(data = rs.getRecord(1));
			// The slot holds the record ID of the name record, and the solve records follow it
			// directly.
			int recID = index[sessionIndex];
			rs.getRecordSize(recID);
			data = rs.getRecord(recID++);
			ByteArrayInputStream memInput = new ByteArrayInputStream(data);
			DataInputStream dataInput = new DataInputStream(memInput);
			session = new SolveSession(dataInput.readUTF());
			dataInput.close();
			memInput.close();
			// Reads consecutive records until one has no data (getRecord gives null for an empty
			// record, which adds no solve) or ID N has been read. For example, with the name in
			// record 2 and N = 6, it reads records 3 to 6.
			do {
				rs.getRecordSize(recID);
				data = rs.getRecord(recID++);
				if (data != null)
					session.appendSolve(new SolveRecord(data));
			} while (recID <= N && data != null);
			rs.closeRecordStore();

		} catch (Exception re) {
			try {
				rs.closeRecordStore();
			} catch (Exception ee) {}
			re.printStackTrace();
		}
		
		return session;
	}

	/**
	 * Does nothing without solves. Otherwise the store ends up holding only this session, because
	 * record IDs start at 1: the table becomes record 1, the name record 2, and the solves follow.
	 */
	public final void saveSession(String recordStoreName) {
		if (solveCount == 0)
			return;
		RecordStore rs = null;
		ByteArrayOutputStream memOutput = new ByteArrayOutputStream(200);
		DataOutputStream dataOutput = new DataOutputStream(memOutput);
		byte[] data = null;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true);
			if (rs.getNumRecords() > 0) {
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(recordStoreName);
				rs = RecordStore.openRecordStore(recordStoreName, true);
			}
		} catch (RecordStoreException re) {
			try {
				rs.closeRecordStore();
			} catch (Exception ee) {}
			re.printStackTrace();
			return;
		}
		try {
			// On an empty store this read throws, and the handler writes an all-zero table as the
			// first record.
			data = rs.getRecord(1);
		} catch (RecordStoreException re) {
			try {
				int[] index = new int[20];
				for (int i = 0; i < 20; ++i) {
					index[i] = 0;
				}
				writeIndexTable(index, rs);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			// This following line may throw an InvalidRecordIDException:
			rs.getRecordSize(1);
			int[] index = readIndexTable(data = rs.getRecord(1)); // Retrieve the index table.
			int sessionIndex = 0;
			// Stops at the first zero slot, which is slot 0 in a freshly emptied store.
			for (sessionIndex = 0; sessionIndex < index.length && index[sessionIndex] != 0; ++sessionIndex) {}
			dataOutput.writeUTF(sessionName);
			byte[] sessionNameBytes = memOutput.toByteArray();
			index[sessionIndex] = (byte) rs.addRecord(sessionNameBytes, 0, sessionNameBytes.length);
			dataOutput.close();
			memOutput.close();
			for(int i = 0; i < solveCount; ++i) {
				data = getSolve(i).toBytes();
				rs.addRecord(data, 0, data.length);
			}
			// call addRecord with null data to signify end of solve record data:
			rs.addRecord(null, 0, 0);
			// Rewritten last, so the table points at the name record only once every solve record
			// exists.
			writeIndexTable(index, rs); // write the updated table.
			rs.closeRecordStore();
		} catch (Exception re) {
			try {
				rs.closeRecordStore();
			} catch (Exception ee) {}
			re.printStackTrace();
		}
	}

	/**
	 * Needs at least 80 bytes. Shorter data raises EOFException, which is caught here and turned
	 * into null.
	 */
	private static int[] readIndexTable(byte[] indexTable) {
		int[] index = new int[20]; // record IDs of the session name records, 0 for a free slot
		ByteArrayInputStream memInput = new ByteArrayInputStream(indexTable);
		DataInputStream dataInput = new DataInputStream(memInput);
		try {
			for (int i = 0; i < 20; ++i) {
				index[i] = dataInput.readInt();
			}
			dataInput.close();
			memInput.close();
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		return index;
	}

	/* Writes the 20 integers index[0..19]
	into the first record (1) of the RecordStore specified as rs. */
	private static void writeIndexTable(int[] index, RecordStore rs) throws IOException, RecordStoreException {
		ByteArrayOutputStream memOutput = new ByteArrayOutputStream(80);
		DataOutputStream dataOutput = new DataOutputStream(memOutput);
		for (int i = 0; i < 20; ++i) {
			dataOutput.writeInt(index[i]);
		}
		byte[] data = memOutput.toByteArray();
		// On an empty store the table is added as the first record; otherwise record 1 is
		// overwritten in place.
		if (rs.getNumRecords() < 1)
			rs.addRecord(data, 0, data.length);
		else
			rs.setRecord(1, data, 0, data.length);
		dataOutput.close();
		memOutput.close();
	}

	private void ensureCapacity() { // This should be called when all spaces are full (when the number solveCount reaches the total array size).
		if (solves == null) {
			solves = new SolveRecord[5];
			return;
		}
		// Grows by 5 slots (10 becomes 15) and copies every existing reference.
		SolveRecord[] newArray = new SolveRecord[solves.length + 5]; 
		System.arraycopy(solves, 0, newArray, 0, solves.length);
		solves = newArray;
	}
}

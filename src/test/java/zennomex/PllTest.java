/*
 * Drives the PLL trainer through the emulator: a keyed round from wait to stop, the settings list
 * and how it changes the next round, the stored settings record, and the weighted case draw. Each
 * test opens the trainer from the menu first, and state, pll and waitTimer are read straight off
 * the canvas.
 */
package zennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.PllCanvas;

public class PllTest {

	ZennomexMIDlet midlet;
	PllCanvas trainer;

	@Before
	public void trainer() {
		midlet = Phone.start();
		// Menu entry 10 leads to the trainer canvas.
		Phone.select(Phone.menu(), 10);
		trainer = Phone.shows(midlet.getPllCanvas());
	}

	/**
	 * Paints the trainer into an offscreen image of its own size and returns the pixels row by
	 * row, so two screens can be compared with Arrays.equals.
	 */
	private int[] shot() {
		Image shot = Image.createImage(trainer.getWidth(), trainer.getHeight());
		trainer.paint(shot.getGraphics());
		int[] pixels = new int[trainer.getWidth() * trainer.getHeight()];
		shot.getRGB(pixels, 0, trainer.getWidth(), 0, 0, trainer.getWidth(), trainer.getHeight());
		return pixels;
	}

	@Test
	public void aRoundWaitsShowsACaseTimesItAndStops() {
		Phone.press(trainer.getKeyCode(Canvas.FIRE));
		// Halfway through the wait no case has been drawn yet, so pll is still -1.
		Phone.sleep(midlet.pllWaitTime / 2);
		assertEquals(-1, trainer.pll);
		Phone.waitUntil("a case", () -> trainer.state == 1);
		// The case index must fall inside the 21 names and images.
		assertTrue(trainer.pll >= 0 && trainer.pll < 21);
		Phone.sleep(30);
		Phone.command(midlet.getStopCommand());
		assertEquals(2, trainer.state);
		assertTrue(trainer.stopTime > trainer.startTime);

		// A key starts the next round; Exit while it waits leaves nothing running.
		Phone.press(Canvas.KEY_STAR);
		// A non-null waitTimer means the new round is waiting for its draw.
		Phone.waitUntil("the next round", () -> trainer.waitTimer != null);
		Phone.command(midlet.getExitCommand());
		Phone.shows(midlet.getMenuList());
		// Sleeping past the whole wait plus 500 ms gives a pending draw time to fire; state 0 and
		// pll -1 afterwards show that none did.
		Phone.sleep(midlet.pllWaitTime + 500);
		assertEquals(0, trainer.state);
		assertEquals(-1, trainer.pll);
	}

	@Test
	public void settingsChangeTheNextRound() {
		Phone.command(midlet.getSettingsCommand());
		List settings = Phone.shows(midlet.getSettingsList());
		Phone.select(settings, 0);
		assertEquals("Show pll names: false", settings.getString(0));
		Phone.select(settings, 1);
		assertEquals("Use real pll probabilities: true", settings.getString(1));
		// Entries 0 and 1 flip the two flags from their defaults; ten selects of entry 2 bring the
		// wait from its default to 3000 ms.
		for (int i = 0; i < 10; i++)
			Phone.select(settings, 2);
		assertEquals("Pll wait time: 3000", settings.getString(2));
		Phone.command(midlet.getBackCommand());
		Phone.shows(trainer);

		Phone.press(Canvas.KEY_POUND);
		// Two seconds into a three-second wait there must still be no case.
		Phone.sleep(2000);
		assertEquals("still waiting", -1, trainer.pll);
		Phone.waitUntil("a case", () -> trainer.state == 1);
		Phone.press(Canvas.KEY_POUND);
		Phone.waitUntil("the stop", () -> trainer.state == 2);
		int[] withoutName = shot();

		Phone.command(midlet.getSettingsCommand());
		// Turning names back on makes paint draw the case name under the image, so the new shot
		// must differ from the one taken without it.
		Phone.select(Phone.shows(settings), 0);
		Phone.select(settings, 2);
		assertEquals("Pll wait time: 200", settings.getString(2));
		Phone.command(midlet.getBackCommand());
		Phone.shows(trainer);
		assertFalse("no name under the case", Arrays.equals(withoutName, shot()));
	}

	@Test
	public void storedSettingsAreReadAndNoneGiveTheDefaults() throws Exception {
		// Writes a record in the order loadSettings reads it: show names, real probabilities, then
		// the wait as a long.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.writeLong(1400);
		RecordStore store = RecordStore.openRecordStore("cubemstore", true);
		store.addRecord(bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
		midlet.loadSettings();
		String stored = midlet.showPllNames + " " + midlet.useRealPllProbabilities + " " + midlet.pllWaitTime;
		// The store is deleted before any assert, so a failing check leaves no record behind for
		// the other tests; with no store loadSettings falls back to true, false and 1000.
		RecordStore.deleteRecordStore("cubemstore");
		midlet.loadSettings();
		assertEquals("false true 1400", stored);
		assertEquals("true false 1000", midlet.showPllNames + " " + midlet.useRealPllProbabilities + " " + midlet.pllWaitTime);
	}

	@Test
	public void theDrawFollowsRealProbabilitiesOnlyWhenAsked() {
		int[] counts = new int[21];
		// A fixed seed makes the counts repeat from run to run.
		trainer.random.setSeed(7);
		midlet.useRealPllProbabilities = false;
		// 2100 uniform draws average 100 per case, so every case should turn up.
		for (int i = 0; i < 2100; i++)
			counts[trainer.drawPll()]++;
		for (int count : counts)
			assertTrue(Arrays.toString(counts), count > 0);

		counts = new int[21];
		midlet.useRealPllProbabilities = true;
		// The weights sum to 71, so 71000 draws expect about 1000 of each weight-1 case and 4000
		// of each weight-4 case; twice 1000 stays well below 4000.
		for (int i = 0; i < 71000; i++)
			counts[trainer.drawPll()]++;
		// H, Na and Nb (weight 1) against Aa, T and Y (weight 4).
		for (int rare : new int[] {8, 11, 12})
			for (int common : new int[] {0, 15, 19})
				assertTrue(Arrays.toString(counts), 2 * counts[rare] < counts[common]);
		// Turns the flag back off so draws in later tests are uniform again.
		midlet.useRealPllProbabilities = false;
	}
}

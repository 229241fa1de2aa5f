/*
 * Checks that the splash screen comes first, draws its version text below the logo, and gives way
 * to the menu on its own.
 */
package zennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.SplashScreen;

public class StartTest {

	@Test
	public void theSplashWithItsVersionShowsFirstThenTheMenu() {
		ZennomexMIDlet midlet = Phone.start();
		Phone.waitUntil("a first screen", () -> Phone.current() != null);
		SplashScreen splash = midlet.getSplashScreen();
		assertSame(splash, Phone.current());
		assertEquals("Sam Carter Presents:", splash.getTitle());
		// The version text is drawn under the logo in the theme's foreground colour.
		Image shot = Image.createImage(splash.getWidth(), splash.getHeight());
		splash.paint(shot.getGraphics());
		// First row below a logo centred on the screen: half the height plus half the logo's
		// height.
		int h = splash.getHeight() / 2 + midlet.getImageCubeLogo().getHeight() / 2;
		int[] below = new int[splash.getWidth() * (splash.getHeight() - h)];
		shot.getRGB(below, 0, splash.getWidth(), 0, h, splash.getWidth(), splash.getHeight() - h);
		int text = 0;
		// The alpha byte is masked off both sides so only the RGB values are compared.
		for (int pixel : below)
			if ((pixel & 0xFFFFFF) == (midlet.getDisplay().getColor(Display.COLOR_FOREGROUND) & 0xFFFFFF))
				text++;
		assertTrue("no version text under the logo", text > 0);

		// No command is sent; the splash's timer alone moves on to the menu.
		Phone.shows(midlet.getMenuList());
		assertEquals("Choose a Puzzle", midlet.getMenuList().getTitle());
	}
}

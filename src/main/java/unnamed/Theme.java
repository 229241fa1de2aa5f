/*
 * Base of the colour themes that ThemedCanvas paints with. A theme answers colours by the
 * Display.COLOR_* constants, and its background is the COLOR_BACKGROUND colour.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public abstract class Theme {
	
	public abstract int getColor(int color);
	
	/**
	 * Fills the clip rectangle with the background colour when fill is true; false leaves what is
	 * already there.
	 */
	public void drawBackground(Graphics g, boolean fill) {
		if (fill) {
			g.setColor(getColor(Display.COLOR_BACKGROUND));
			g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		}
	}
}

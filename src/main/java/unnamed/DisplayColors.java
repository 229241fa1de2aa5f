/*
 * Theme that takes its colours from the device Display, with no image, 20-pixel tiles, and
 * isEnabled and isFlipped both false.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class DisplayColors extends Theme {
	
	private static Hashtable instances=new Hashtable(1);
	
	private Display display;
	
	private DisplayColors(Display display) {
		this.display=display;
	}
	
	/**
	 * Keeps one instance per Display, created on the first request and cached in instances after
	 * that.
	 */
	public static DisplayColors getInstance(Display display)
	{
		if ( display == null ) {
			throw new IllegalArgumentException("Display parameter cannot be null");
		}
		DisplayColors s=(DisplayColors)instances.get(display);
		if (s == null)
		{
			s = new DisplayColors(display);
			instances.put(display,s);
		}
		return s;
	}
	
	public final int getColor(int color) {
		return this.display.getColor(color);
	}
	
	public final Image getImage() {
		return null;
	}
	
	public final int getTileSize() {
		return 20;
	}
	
	public final boolean isEnabled() {
		return false;
	}
	
	public final boolean isFlipped() {
		return false;
	}
}

/*
 * A canvas base that paints a theme background with an optional centred image and message, and
 * remembers a screen to return to. The theme comes from the constructor, or from DisplayColors for
 * the display when none is given. showNotify stores whatever display.getCurrent() returns when the
 * canvas is shown, and showNextScreen later shows a pending alert or that stored screen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ThemedCanvas extends Canvas {

	public Display display;
	public CommandListener commandListener;
	public Theme theme;

	// drawing
	private String message;
	private Image image;
	private static Font defaultFont = Font.getFont(Font.FONT_STATIC_TEXT);
	/**
	 * A per-instance font that starts as the shared static-text font and is used by paint.
	 */
	public Font textFont = defaultFont;

	// navigation
	private Alert alert;
	private Displayable alertNextScreen, returnScreen;

	public ThemedCanvas(Display display) throws IllegalArgumentException {
		this(display, null);
	}

	public ThemedCanvas(Display disp, Theme theme) {
		if (disp == null)
			throw new IllegalArgumentException("Display parameter cannot be null.");
		this.display = disp;
		initTheme(disp, theme);
	}

	public final void setMessage(String msg) {
		message = msg;
		repaint();
	}

	public final void setImage(Image img) {
		image = img;
		repaint();
	}
	
	/**
	 * Canvas has no getter for its listener, so this copy is the only way to reach it later.
	 */
	public void setCommandListener(CommandListener l) {
		super.setCommandListener(l);
		commandListener = l;
	}

	public void paint(Graphics g) {
		theme.drawBackground(g, true);
		g.setColor(theme.getColor(Display.COLOR_FOREGROUND));
		g.setFont(textFont);
		// This is the centre of the clip rectangle, not of the whole canvas.
		int x = g.getClipWidth() / 2 + g.getClipX();
		int y = g.getClipHeight() / 2 + g.getClipY();
		if (image != null)
			g.drawImage(image, x, y, Graphics.VCENTER | Graphics.HCENTER);
		if (image == null && message != null)
			g.drawString(message, x, y, Graphics.BASELINE | Graphics.HCENTER);
		else if (image != null && message != null) {
			// The text's top sits 5 pixels below the vertically centred image. With a clip height of
			// 200, an image height of 40 and a baseline 11 pixels below the text's top, the baseline
			// lands at 136; anything past the clip height is pulled back to 5 above it.
			y = y + image.getHeight() / 2 + 5 + textFont.getBaselinePosition();
			if (y > g.getClipHeight())
				y = g.getClipHeight() - 5;
			g.drawString(message, x, y, Graphics.BASELINE | Graphics.HCENTER);
		}
	}

	public void sizeChanged(int w, int h) {
		repaint();
	}

	/**
	 * A pending alert wins. Otherwise the screen stored in showNotify is shown, and nothing
	 * happens when neither is set.
	 */
	public final void showNextScreen() {
		if (alertNextScreen != null) {
			showAlert(display, alert, alertNextScreen);
			return;
		}
		if (returnScreen != null)
			display.setCurrent(returnScreen);
	}

	/**
	 * Does nothing for a null nextScreen; a null alert switches straight to the screen.
	 */
	public static void showAlert(Display disp, Alert a, Displayable nextScreen){
		if(nextScreen != null){
			if (a != null)
				disp.setCurrent(a, nextScreen);
			else
				disp.setCurrent(nextScreen);
		}
	}

	public void showNotify() {
		returnScreen = display.getCurrent();
		super.showNotify();
	}

	private void initTheme(Display disp, Theme thm) {
		if (thm != null) {
			theme = thm;
			return;
		}
		theme = DisplayColors.getInstance(disp);
	}
}

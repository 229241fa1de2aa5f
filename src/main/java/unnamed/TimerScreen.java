/*
 * Shows the timer in a header and, while not running, the session average and a scrollable
 * numbered list of solves. state is 0 for idle, 1 for running and 2 for stopped. Releasing FIRE, #
 * or * starts the timer from idle, and pressing one stops a running timer and opens the midlet's
 * stopped list. recordSolve or discardSolve then go back to idle. Painting while not running needs
 * a session from createSession, and reset clears it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TimerScreen extends TimerCanvas {

	public Font timeFont, listFont;
	public int headerHeight, lineHeight, scrollOffset;
	public SolveSession session;

	// state: 0 = idle, 1 = running, 2 = stopped
	public TimerScreen() {
		super();
		try {
			setTitle("Zennomex Timer");
			// Setup fonts:
			timeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			// The header is the large bold font height plus 2 pixels, and the list rows start
			// below it.
			headerHeight = timeFont.getHeight() + 2; // spacing
			listFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			lineHeight = listFont.getHeight();
			scrollOffset = 0;
			state = 0;
		} catch(Exception e) {e.printStackTrace();}
	}

	public final void paint(Graphics g) {
		String timeText = "00:00.00";
		long elapsed = 0;
		// While running, the current clock is used, so each repaint shows live time. While
		// stopped, the fixed stopTime is used.
		if (state != 0) {
			switch (state) {
				case 1: elapsed = System.currentTimeMillis(); break;
				case 2: elapsed = stopTime; break;
			}
			timeText = SolveRecord.formatElapsed(startTime, elapsed);
		}
		g.setColor(0x000000);
		// While running only the header is redrawn, so the list area keeps whatever was painted
		// last.
		if(state != 1) {
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setFont(listFont);
			g.setColor(0xFFFFFF);
			int avgWidth = listFont.stringWidth("Avg. ");
			// Row k (0 is the average line) sits at headerHeight + (k + scrollOffset) *
			// lineHeight. Negative offsets therefore move rows up under the header.
			g.drawString("Avg. ", 0, headerHeight + scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
			g.drawString(session.getAverageText(), avgWidth, headerHeight + scrollOffset * lineHeight, Graphics.TOP | Graphics.LEFT);
			for(int i = 0; i < session.solveCount; ++i) {
				// Fastest is tested first, so a lone solve that is both fastest and slowest shows
				// green.
				if (i == session.findFastestIndex())
					g.setColor(0x00FF00);
				else if (i == session.findSlowestIndex())
					g.setColor(0xFF0000);
				else
					g.setColor(0xFFFFFF);
				g.drawString(Integer.toString(1 + i) + ". ", 0, headerHeight + (1 + i + scrollOffset) * lineHeight, Graphics.TOP | Graphics.LEFT);
				g.drawString(session.getSolve(i).getDisplayText(), avgWidth, headerHeight + (1 + i + scrollOffset) * lineHeight, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Drawn last so it covers list rows scrolled beneath it.
		drawHeader(g, timeText);
	}

	private void drawHeader(Graphics g, String timeText) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), headerHeight);
		g.setColor(0xFFFFFF);
		g.setFont(timeFont);
		g.drawString(timeText, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
	}

	public final void start() {
		super.start();
		midlet.updateSessionCanvasCommands();
	}

	public final void stop() {
		super.stop();
		midlet.updateSessionCanvasCommands();
	}

	/**
	 * Stores a stopped time only, with the midlet's scramble and a duration of stopTime -
	 * startTime. In other states nothing happens.
	 */
	public final void recordSolve(int penalty) {
		if (state == 2) {
			session.addSolve(midlet.getScramble(), stopTime - startTime, penalty);
			state = 0;
		}
	}

	public final void discardSolve() {
		if (state == 2) {
			state = 0;
		}
	}

	public final String getFinalTimeText() {
		return SolveRecord.formatElapsed(startTime, stopTime);
	}

	public final void reset() {
		super.reset();
		session = null;
	}

	public final void createSession(String name) {
		this.session = new SolveSession(name);
	}

	/**
	 * Stopping happens on press and starting on release. The release after a stopping press finds
	 * the state no longer 0 and does not restart.
	 */
	public final void keyPressed(int keyCode) {
	  switch(getGameAction(keyCode)) {
	  case UP:
			// prev page
			if (state != 1) {
				// No bounds are applied, so the offset can go below zero or past the list.
				--scrollOffset;
				repaint();
			}
			break;
	  case DOWN:
		// next page
			if (state != 1) {
				++scrollOffset;
				repaint();
			}
	  		break;
	  case FIRE:
		  	if (state == 1) {
		  		stop();
		  		midlet.getStoppedList().setTitle(getFinalTimeText());
		  		midlet.switchDisplayable(null, midlet.getStoppedList());
		  	}
		  	break;
	  }
	  // # and * stop a running timer the same way FIRE does.
	  if (keyCode == KEY_POUND || keyCode == KEY_STAR)
	  	if (state == 1) {
	  		stop();
	  		midlet.getStoppedList().setTitle(getFinalTimeText());
	  		midlet.switchDisplayable(null, midlet.getStoppedList());
	  	}
	}

	public final void keyReleased(int keyCode) {
		if(getGameAction(keyCode) == FIRE) {
			if(state == 0) {
				start();
			}
		}
		if(keyCode == KEY_POUND || keyCode == KEY_STAR)
			if(state == 0) {
				start();
			}
	}
}

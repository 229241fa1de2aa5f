/*
 * Shows a timer with the current session's average and numbered solve list under it, and turns key
 * events into starting, stopping and storing timed solves. It uses the timing fields status,
 * timeStarted and timeStopped and the parent reference from TimerCanvas: status 0 is idle, 1
 * running and 2 stopped. A key release starts the timer from idle, a key press stops it, and
 * storeTime or rejectTime must then return the status to 0 before the next start.
 */
package zennomex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SessionCanvas extends TimerCanvas
{
	protected static final int INCREASE_SIZE = 5;
	
	protected Font fnt;
	protected Font fntLaps;
	/**
	 * vOffset scrolls the list by whole rows, and fontHeight is the height of the top time strip,
	 * including 2 pixels of padding.
	 */
	protected int vOffset, fontHeight, lapFontHeight;
	
	public Session session;
	
	public SessionCanvas() 
	{
		try
		{
			setTitle("Zennomex Timer");
		
			fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			fontHeight = fnt.getHeight() + 2;
			fntLaps = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			lapFontHeight = fntLaps.getHeight();

			vOffset = 0;
			status = STATUS_NOT_STARTED;
		}
		catch (Exception e) { e.printStackTrace(); }
		
	}
	
    public void paint(Graphics g) 
	{
		
		// While idle the strip shows zeros, because convertToTimeString would turn 0 into an empty
		// string.
		String toPaint = "00:00.00";
		if (status != STATUS_NOT_STARTED)
		{
			long currTime = 0;
			switch (status)
			{
				case STATUS_RUNNING:
					currTime = System.currentTimeMillis();	
					break;
				case STATUS_STOPPED:
					currTime = timeStopped;
					break;
			}
			// While running, the elapsed time is measured against the current clock on every
			// repaint.
			toPaint = Solve.convertToTimeString(timeStarted, currTime);
		}
		
		g.setColor(COLOUR_BACKGROUND);
		
		// While the timer runs, only the current time is painted.
		if (status == STATUS_RUNNING)
		{
			paintCurrentTime(g, toPaint);
		}
		else
		{
    		// When not running, the whole screen is cleared and the list redrawn; while running
    		// only the strip is.
    		g.fillRect(0, 0, getWidth(), getHeight());
    		
    		// paint session info
    		g.setFont(fntLaps);
    		g.setColor(COLOUR_FOREGROUND);
    		
    		// Times are drawn at the width of "Avg. " so that they line up under the average.
    		int margin = fntLaps.stringWidth("Avg. ");
    		
    		// paint average
    		g.drawString("Avg. ", 0, fontHeight + (vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    		g.drawString(session.getAverageString(), margin, fontHeight + (vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    		
    		for (int i = 0; i < session.getLength(); i++)
    		{
    			// Best is checked before worst, so with a single solve that row is green.
    			if (i == session.getBestSolveIndex())
    				g.setColor(COLOUR_BEST_TIME);
    			else if (i == session.getWorstSolveIndex())
    				g.setColor(COLOUR_WORST_TIME);
    			else
    				g.setColor(COLOUR_FOREGROUND);
    			// Solve i sits at row 1+i+vOffset below the strip: with vOffset -2, solve index 1
    			// lands directly under the strip.
    			g.drawString(Integer.toString(1+i) + ". ", 0, fontHeight + (1 + i + vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    			g.drawString(session.getSolve(i).getTimeString(), margin, fontHeight + (1 + i + vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    		}
    		
    		// Drawn last so that the strip covers any rows scrolled up under it.
    		paintCurrentTime(g, toPaint);
		
		}
		
    	
    }
	
	protected void paintCurrentTime(Graphics g, String toPaint)
    {
        g.setColor(COLOUR_BACKGROUND);
        g.fillRect(0, 0, getWidth(), fontHeight);
        
        // paint running message.
        g.setColor(COLOUR_FOREGROUND);
        g.setFont(fnt);
    	g.drawString(toPaint, getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
    }
    
    public void startTimer()
	{
		super.startTimer();
		// The parent refreshes its commands after each change of timer state.
		parent.updateSessionCanvasCommands();
	}
	
	public void stopTimer()
	{
		super.stopTimer();
		parent.updateSessionCanvasCommands();
	}
    
    // Call with a penalty value
    public void storeTime(int penalties)
	{
    	if (status == STATUS_STOPPED)
		{
			// Saves only a stopped time, taking the current scramble from the parent.
			session.addTime(parent.getScramble(), timeStopped - timeStarted, penalties);
			status = STATUS_NOT_STARTED;	// don't reset till next time we hit start
		}
	}
	
	// Discards the stopped time without storing it
	public void rejectTime()
	{
		if (status == STATUS_STOPPED)
		{
			// Returns to idle without adding a solve, so the next key release can start the timer
			// again.
			status = STATUS_NOT_STARTED;	// don't reset till next time we hit start
		}
	}
	
	public String getStoppedTime()
	{
		return Solve.convertToTimeString(timeStarted, timeStopped);
	}
	
	public void reset()
	{
		super.reset();
		session = null;
	}
	
	public void newSession(String puzzle)
	{
		session = new Session(puzzle);
	}
	
	protected void keyPressed(int keyCode) 
	{
		switch (getGameAction(keyCode))
		{
			// Up and down scroll only while the timer is not running.
			case UP:
				if (status != STATUS_RUNNING)
				{
        			vOffset--;
        			repaint();
				}
				break;
			case DOWN:
				if (status != STATUS_RUNNING)
				{
        			vOffset++;
        			repaint();
				}
				break;
			// The fire action stops a running timer and opens the stopped list titled with the
			// time.
			case FIRE:
			if (status == STATUS_RUNNING)
			 {
				stopTimer();
				parent.getStoppedList().setTitle(getStoppedTime());
				parent.switchDisplayable(null, parent.getStoppedList());
			}
			break;
		}
		
		// # and * also stop a running timer.
		if ((keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && status == STATUS_RUNNING)
		 {
			stopTimer();
			parent.getStoppedList().setTitle(getStoppedTime());
			parent.switchDisplayable(null, parent.getStoppedList());
		}
		
		
	}
	
	protected void keyReleased(int keyCode) 
	{
		// Starting on release while idle means releasing the key that stopped the timer does not
		// restart it, since the status is then 2.
		if (getGameAction(keyCode) == FIRE && status == STATUS_NOT_STARTED)
			startTimer();
		
		if ((keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && status == STATUS_NOT_STARTED)
			startTimer();
	}
}

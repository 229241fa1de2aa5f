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
		
			// Uses the MIDP Font constants: system face, bold, large; the list font below is
			// monospace, plain, medium.
			fnt = Font.getFont(0, 1, 16);
			fontHeight = fnt.getHeight() + 2;
			fntLaps = Font.getFont(32, 0, 0);	// Monospace font
			lapFontHeight = fntLaps.getHeight();

			vOffset = 0;
			status = 0;
		}
		catch (Exception e) { e.printStackTrace(); }
		
	}
	
    public void paint(Graphics g) 
	{
		
		// While idle the strip shows zeros, because convertToTimeString would turn 0 into an empty
		// string.
		String toPaint = "00:00.00";
		if (status != 0)
		{
			long currTime = 0;
			switch (status)
			{
				case 1:	// if we're running the timer
					currTime = System.currentTimeMillis();	
					break;
				case 2:	// if we're stopped the timer
					currTime = timeStopped;
					break;
			}
			// While running, the elapsed time is measured against the current clock on every
			// repaint.
			toPaint = Solve.convertToTimeString(timeStarted, currTime);
		}
		
		g.setColor(0);
		
		// If status == 1, we are running the timer, so only paint current time.
		if (status == 1)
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
    		g.setColor(0xFFFFFF);
    		
    		// Times are drawn at the width of "Avg. " so that they line up under the average.
    		int margin = fntLaps.stringWidth("Avg. ");
    		
    		// paint average
    		g.drawString("Avg. ", 0, fontHeight + (vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    		g.drawString(session.getAverageString(), margin, fontHeight + (vOffset) * lapFontHeight, Graphics.LEFT | Graphics.TOP);
    		
    		for (int i = 0; i < session.getLength(); i++)
    		{
    			// Best is checked before worst, so with a single solve that row is green.
    			if (i == session.getBestSolveIndex())
    				g.setColor(0x00FF00);
    			else if (i == session.getWorstSolveIndex())
    				g.setColor(0xFF0000);
    			else
    				g.setColor(0xFFFFFF);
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
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), fontHeight);
        
        // paint running message.
        g.setColor(0xFFFFFF);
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
    	if (status == 2)
		{
			// Saves only a stopped time, taking the current scramble from the parent.
			session.addTime(parent.getScramble(), timeStopped - timeStarted, penalties);
			status = 0;	// don't reset till next time we hit start
		}
	}
	
	// Discards the stopped time without storing it
	public void rejectTime()
	{
		if (status == 2)
		{
			// Returns to idle without adding a solve, so the next key release can start the timer
			// again.
			status = 0;	// don't reset till next time we hit start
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
		// 1 = up, 6 = down
		switch (getGameAction(keyCode))
		{
			// Up and down (game actions 1 and 6) scroll only while the timer is not running.
			case 1:
				if (status != 1)
				{
        			vOffset--;
        			repaint();
				}
				break;
			case 6:
				if (status != 1)
				{
        			vOffset++;
        			repaint();
				}
				break;
			// The fire action stops a running timer and opens the stopped list titled with the
			// time.
			case 8: // 8 == select button
			if (status == 1)
			 {
				stopTimer();
				parent.getStoppedList().setTitle(getStoppedTime());
				parent.switchDisplayable(null, parent.getStoppedList());
			}
			break;
		}
		
		// # and * also stop a running timer.
		if ((keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && status == 1)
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
		if (getGameAction(keyCode) == 8 && status == 0)
			startTimer();
		
		if ((keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR) && status == 0)
			startTimer();
	}
}

/*
 * The PLL trainer. FIRE, # or * while idle or stopped begins a round: after the midlet's
 * pllWaitTime a random case is drawn, its image is shown (with its name when showPllNames is set)
 * and the timer starts. FIRE, # or * or the Stop command stops it and the time stays on screen
 * with the case. With useRealPllProbabilities the cases come up as often as on a real cube.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PllCanvas extends TimerCanvas {
	
	// In image order: pllNames[i] is the case of /pll(i+1).gif.
	private static final String[] pllNames={"Aa", "Ab", "E", "F", "Ga", "Gb", "Gc", "Gd", "H", "Ja", "Jb", "Na", "Nb", "Ra", "Rb", "T", "Ua", "Ub", "V", "Y", "Z"};
	// Chances out of 72 on a real cube (the last 1/72 is the solved case): H, Na and Nb 1, E and Z 2, the rest 4.
	private static final int[] pllWeights={4, 4, 2, 4, 4, 4, 4, 4, 1, 4, 4, 1, 1, 4, 4, 4, 4, 4, 4, 4, 2};
	
	public Random random=new Random();
	public Font timeFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	/**
	 * Times the wait of a round, null when none waits. The wait has a timer of its own: start()
	 * schedules the repaints on the canvas's timer, and MicroEmulator's timer misses a task
	 * scheduled from inside one of its own tasks.
	 */
	public Timer waitTimer=null;
	/**
	 * Index of the case on show, -1 for none.
	 */
	public int pll=-1;
	
	public PllCanvas() {
		this.random.setSeed(System.currentTimeMillis());
	}
	
	public int drawPll() {
		int total=0;
		for (int i=0; i<pllWeights.length; i++)
			total+=weight(i);
		int r=Math.abs(this.random.nextInt())%total;
		int i=0;
		while (r>=weight(i))
			r-=weight(i++);
		return i;
	}
	
	private int weight(int i) {
		return this.midlet.useRealPllProbabilities?pllWeights[i]:1;
	}
	
	private void beginRound() {
		this.pll=-1;
		this.state=0;
		this.repaint();
		final Timer wait=new Timer();
		this.waitTimer=wait;
		wait.schedule(new TimerTask() {
			public final void run() {
				wait.cancel();
				waitTimer=null;
				pll=drawPll();
				start();
			}
		}, this.midlet.pllWaitTime);
	}
	
	public final void paint(Graphics g) {
		String timeText="00:00.00";
		if (this.state!=0)
			timeText=SolveRecord.formatElapsed(this.startTime, this.state==1?System.currentTimeMillis():this.stopTime);
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.setFont(this.timeFont);
		g.drawString(timeText, getWidth()/2, 0, Graphics.TOP|Graphics.HCENTER);
		if (this.pll<0)
			return;
		int y=this.timeFont.getHeight()+2;
		Image image=this.midlet.pllImages[this.pll];
		if (image!=null) {
			g.drawImage(image, getWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
			y+=image.getHeight()+2;
		}
		if (this.midlet.showPllNames)
			g.drawString(pllNames[this.pll], getWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
	}
	
	public final void start() {
		super.start();
		this.midlet.updatePllCanvasCommands();
	}
	
	public final void stop() {
		super.stop();
		this.midlet.updatePllCanvasCommands();
	}
	
	public final void reset() {
		super.reset();
		if (this.waitTimer!=null)
			this.waitTimer.cancel();
		this.waitTimer=null;
		this.pll=-1;
	}
	
	public final void keyPressed(int keyCode) {
		if (getGameAction(keyCode)==FIRE || keyCode==KEY_POUND || keyCode==KEY_STAR) {
			if (this.state==1)
				stop();
			else if (this.waitTimer==null)
				beginRound();
		}
	}
}

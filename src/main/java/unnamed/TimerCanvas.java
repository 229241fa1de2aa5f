/*
 * Canvas base for a running timer: start stamps startTime and repaints every 100 ms, stop stamps
 * stopTime and repaints once, and reset returns to idle.
 */
package unnamed;

import zennomex.ZennomexMIDlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public abstract class TimerCanvas extends Canvas {
	public Timer timer=new Timer();
	public TimerTask repaintTask=null;
	public ZennomexMIDlet midlet;
	public long startTime=0;
	public long stopTime=0;
	// 0 = idle, 1 = running, 2 = stopped
	public int state;
	
	public void start() {
		this.startTime=System.currentTimeMillis();
		this.repaintTask=new TimerTask() {
			public final void run() {
				repaint();
			}
		};
		this.timer.schedule(this.repaintTask,10L, 100L);
		// Running only once the task is set, so a stop on another thread always finds it.
		this.state=1;
	}
	
	/**
	 * Call only after start, because repaintTask is set there and is dereferenced here.
	 */
	public void stop() {
		this.stopTime=System.currentTimeMillis();
		this.state=2;
		this.repaintTask.cancel();
		this.repaintTask=null;
		this.repaint();
	}
	
	public void reset() {
		if (this.repaintTask!=null)
			this.repaintTask.cancel();
		this.state=0;
	}
}

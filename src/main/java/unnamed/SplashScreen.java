/*
 * The first screen: the themed image with a version text under it. Once it has been shown for
 * displayTime ms it hands dismissCommand to its command listener, which moves on.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public final class SplashScreen extends ThemedCanvas {
	
	public static final Command dismissCommand = new Command("Dismiss", Command.OK, 0);
	
	public long displayTime;
	
	public SplashScreen(Display display) {
		super(display);
	}
	
	public final void setVersion(String version) {
		setMessage(version);
	}
	
	public void showNotify() {
		super.showNotify();
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			public final void run() {
				timer.cancel();
				commandListener.commandAction(dismissCommand, SplashScreen.this);
			}
		}, displayTime);
	}
}

/*
 * Measures the time between a call to startTimer and a later call to stopTimer, and keeps the
 * result as two System.currentTimeMillis readings alongside a status value. While the timer runs,
 * a repeating TimerTask on the shared Timer asks the canvas to repaint, so the display can show
 * the running time. stopTimer cancels the task that startTimer created, so it needs a prior
 * startTimer. reset returns the status to not started.
 */
package zennomex;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * @decription Superclass of a Canvas that counts the time between pressing
 * Starting the timer and then stopping it. May be used in conjunction with 
 * the ZennomexMIDlet.
 */
public abstract class TimerCanvas extends Canvas
{
    /**
     * status is NOT_STARTED at first and after reset, RUNNING after startTimer, and STOPPED after
     * stopTimer.
     */
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_RUNNING     = 1;
    public static final int STATUS_STOPPED     = 2;
    
    protected static final int COLOUR_WHITE      = 0xFFFFFF;
    protected static final int COLOUR_BLACK      = 0x000000;
    protected static final int COLOUR_RED        = 0xFF0000;
    protected static final int COLOUR_BLUE       = 0x0000FF;
    protected static final int COLOUR_GREEN      = 0x00FF00;
    /**
     * 0xFF & 0x000000 evaluates to 0, so the background is black.
     */
    protected static final int COLOUR_BACKGROUND = 0xFF & COLOUR_BLACK;
    // Foreground Colour
    protected static final int COLOUR_FOREGROUND = COLOUR_WHITE;
    // Colour to display Best Time
    protected static final int COLOUR_BEST_TIME = COLOUR_GREEN;
    // Colour to display Worst Time
    protected static final int COLOUR_WORST_TIME = COLOUR_RED;
    
    // Reference to the Main MIDlet
    protected ZennomexMIDlet parent;
    
    // Timer goodies
    protected Timer myTimer = new Timer();
    /**
     * Holds the task scheduled on myTimer. It is null until startTimer runs and after stopTimer.
     */
    protected TimerTask timerThread = null;

    // Values returned by System.currentTimeMillis()
    // We need to take the difference between them to get the time elapsed in
    // milliseconds.
    protected long timeStarted = 0;
    /**
     * Elapsed milliseconds is timeStopped minus timeStarted. For example, a start at 1000 and a
     * stop at 4500 give 3500 ms.
     */
    protected long timeStopped = 0;
    
    // Status of the timer
    protected int status = STATUS_NOT_STARTED;

    /**
     * Method to set the parent reference to the owning MIDlet
     * @param par The reference to the ZennomexMIDlet
     **/
    public void setParent(ZennomexMIDlet par)
    {
        this.parent = par;
    }
    
    /**
     * Returns the current state of the timer
     **/
    public int getStatus()
    {
        return this.status;
    }

    /**
     * The task first runs after 10 ms and then every 100 ms, which gives about ten repaints a
     * second.
     */
    public void startTimer()
    {
        // Start the timer. Well save System.currentTimeMillis() the
        // the time of the timer starting. We can then use it to remember
        // how long as elapsed
        this.timeStarted = System.currentTimeMillis();
        this.status = STATUS_RUNNING;
        
        // Create a new timer thread so that the display can be updated
        timerThread = new UpdateDisplayTask(this);
        
        // Assuming that we want it to update 10 times a second.
        myTimer.schedule(timerThread, 10, 100);
    }
    
    public void stopTimer()
    {   
        // Stop the timer and record the stopping time.
        this.timeStopped = System.currentTimeMillis();
        
        this.status = STATUS_STOPPED;
        
        // Cancelling stops further repaints, and the final repaint below draws the stopped state.
        this.timerThread.cancel();
        this.timerThread = null;
        this.repaint();
    }
    
    /**
     * Only the task and the status change here, and the recorded start and stop times are kept.
     */
    public void reset()
    {
        // Reset the timer if necessary
        if (this.timerThread != null)
            this.timerThread.cancel();

        // Update the status accordingly.
        this.status = STATUS_NOT_STARTED;
    }
    
    /**
     * Simple TimerTask class to deal with updating the timer display.
     */
    static class UpdateDisplayTask extends TimerTask
    {
        private final TimerCanvas canvas;

        UpdateDisplayTask(TimerCanvas canvas)
        {
            this.canvas = canvas;
        }

        /**
         * Runs on the Timer's background thread, and repaint only requests a later redraw.
         */
        public void run()
        {
            canvas.repaint();
        }
    }
}

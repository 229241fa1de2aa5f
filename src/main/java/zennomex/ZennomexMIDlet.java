/*
 * Drives a puzzle timing application on MIDP. It builds every screen and command lazily, routes
 * all command events through one listener, and moves between a puzzle menu, a scramble form, a
 * timer canvas, a PLL trainer canvas, a settings list, and the help and time entry screens.
 * Choosing a puzzle sets currentPuzzle, creates a session on the timer canvas and shows a freshly
 * generated scramble; solves are then recorded through that canvas and its session. Every screen
 * change goes through switchDisplayable, which remembers where each screen was reached from so
 * Back can return there, and rebuilds the command set of both canvases from their state field. PLL
 * settings are read from a record store once at first start and kept in public fields next to the
 * public pllImages array.
 */
package zennomex;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.SolveSession;
import unnamed.SquareOneScrambler;
import unnamed.TwoByTwoScrambler;
import unnamed.SplashScreen;
import unnamed.ClockScramble;
import unnamed.FiveByFiveScrambler;
import unnamed.TimerScreen;
import unnamed.Cube4Scrambler;
import unnamed.ScrambleGenerator;
import unnamed.Cube3Scrambler;
import unnamed.MegaminxScrambler;
import unnamed.PyraminxScrambler;
import unnamed.PllCanvas;

/**
 * The MIDlet is also the only CommandListener for every screen it creates, so commandAction must
 * tell the screens apart by identity.
 */
public class ZennomexMIDlet extends MIDlet implements CommandListener {

	/**
	 * Does nothing. All screens are built on first use by their getters, and resources are loaded
	 * in startApp.
	 */
	public ZennomexMIDlet(){
		

		
	}

	private Command exitCommand;
	private Command helpCommand;
	private Command backCommand;
	private Form helpForm;
	private List menuList;
	private SplashScreen splashScreen;
	private Image imgMiniTree;
	private Form scrambleForm;
	private Command newScrambleCommand;
	private Command okCommand;
	private Command stopCommand;
	private Command startCommand;
	private Command settingsCommand;
	private List stoppedList;
	private List settingsList;
	/**
	 * Scrambler of the puzzle chosen in the menu. It is null until a puzzle is picked and again
	 * after a resume, and refreshScramble needs it to be set.
	 */
	public ScrambleGenerator currentPuzzle;
	/**
	 * Last generated scramble text. It is shown on the scramble form and passed along with any
	 * manually entered time.
	 */
	public String scramble;
	/**
	 * Set by pauseApp so that the next startApp resumes instead of repeating the first-start
	 * loading.
	 */
	private boolean paused = false;
	/**
	 * Maps each displayable to the one that was current when it was shown. goBack looks up the
	 * current screen here, and a later switch to the same screen overwrites its entry.
	 */
	private Hashtable returnDisplayables = new Hashtable();	
	private TimerScreen sessionCanvas;
	private PllCanvas pllCanvas;
	private StringItem menuHelpItem;
	private StringItem timerHelpItem;
	private StringItem pllHelpItem;
	private Font font;
	private Image cubeLogoImage;
	private TextBox textBoxInsertTime;
	private Command insertTimeCommand;

	/**
	 * Generates a new scramble from currentPuzzle and replaces the form's contents with it. The
	 * form is cleared first so that only one scramble is ever on it.
	 */
	private void refreshScramble(){
		
		scramble = currentPuzzle.generate();
		this.getScrambleForm().deleteAll();
		this.getScrambleForm().append(scramble);
		
	}
	
	public String getScramble(){
		
		return scramble;
		
	}
	
	/**
	 * PLL trainer settings. They are loaded by loadSettings, changed only through
	 * settingsListAction and displayed by refreshSettingsList.
	 */
	public boolean showPllNames;
	public boolean useRealPllProbabilities;
	public long pllWaitTime;

	/**
	 * Rewrites the three settings rows in place so their text matches the fields.
	 * settingsListAction relies on this exact text to identify the selected row.
	 */
	private void refreshSettingsList(){
		
		this.settingsList.set(0, "Show pll names: " + (showPllNames?"true":"false"),null);
		this.settingsList.set(1, "Use real pll probabilities: " + (useRealPllProbabilities?"true":"false"),null);
		this.settingsList.set(2, "Pll wait time: " + Long.toString(pllWaitTime),null);
	}

    /**
     * Makes the PLL canvas offer only the commands for its current state. Everything is removed
     * first, so the canvas never keeps commands from an earlier state.
     */
    public void updatePllCanvasCommands(){
        this.getPllCanvas().removeCommand(getExitCommand());
        this.getPllCanvas().removeCommand(getSettingsCommand());
        this.getPllCanvas().removeCommand(getStopCommand());
        // States 0 and 2 offer Exit and Settings, and state 1 offers only Stop. Any other value
        // leaves the canvas with none of these commands.
        switch (this.getPllCanvas().state){
                case 0:
                case 2:
                    this.getPllCanvas().addCommand(getExitCommand());
                    this.getPllCanvas().addCommand(getSettingsCommand());
                    break;
                case 1:
                    this.getPllCanvas().addCommand(getStopCommand());
                    break;
        }        
    }
    
    /**
     * Follows the same scheme for the timer canvas. State 0 offers New, Exit, Help, Start and Add
     * Time, state 1 offers only Stop, and any other state offers none.
     */
    public void updateSessionCanvasCommands(){
    	this.getSessionCanvas().removeCommand(getExitCommand());
        this.getSessionCanvas().removeCommand(getHelpCommand());
        this.getSessionCanvas().removeCommand(getStartCommand());
        this.getSessionCanvas().removeCommand(getStopCommand());
        this.getSessionCanvas().removeCommand(getNewScrambleCommand());
        this.getSessionCanvas().removeCommand(getInsertTimeCommand());
        switch (this.getSessionCanvas().state){
        case 0:
            this.getSessionCanvas().addCommand(getNewScrambleCommand());
            this.getSessionCanvas().addCommand(getExitCommand());
            this.getSessionCanvas().addCommand(getHelpCommand());
            this.getSessionCanvas().addCommand(getStartCommand());
            this.getSessionCanvas().addCommand(getInsertTimeCommand());
            break;
        case 1:
            this.getSessionCanvas().addCommand(getStopCommand());
            break;
        }        
    	
    }
	
	public Display getDisplay(){
		return Display.getDisplay(this);
		
	}
	
	/**
	 * Clears the display before calling destroyApp and notifyDestroyed; destroyApp holds no
	 * cleanup.
	 */
	public void exitMIDlet(){
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
		
	}
	
	/**
	 * On first start it loads settings and images, then shows the splash screen. After a pause it
	 * resets the canvases and shows the menu instead.
	 */
	public void startApp() {

		if (paused) {
			resumeMIDlet();
		}
		else {
			loadImages();
			startMIDlet();
		}
		// Cleared on both paths, so only a pause between two startApp calls leads to a resume.
		paused = false;
	}

	public void pauseApp() {
		paused = true;
	}

	public void destroyApp(boolean unconditional) {
	}
	
	/**
	 * Reads the PLL settings from record id 1 of "cubemstore" as two booleans and then a long, in
	 * that order. Any failure, including an absent store, sets all three defaults together, so the
	 * fields never keep a partial read.
	 */
	public final void loadSettings(){
		
		    RecordStore rs = null;
        try {
          // Passing false means the store is not created when absent; openRecordStore then throws
          // and the defaults apply.
          rs = RecordStore.openRecordStore("cubemstore", false);
          int recId = 1;
          rs.getRecordSize(recId);
          byte[] record = rs.getRecord(recId);
          ByteArrayInputStream bais  = new ByteArrayInputStream(record);
          DataInputStream dis = new DataInputStream(bais);
          showPllNames = dis.readBoolean();
          useRealPllProbabilities = dis.readBoolean();
          pllWaitTime = dis.readLong();
        }
        catch (Exception ex) {
           // defaults when no stored settings can be read
           showPllNames = true;
           useRealPllProbabilities =false;
           pllWaitTime = 1000;
        }
        // Closing is attempted separately so that its failure is ignored without touching the
        // settings. This includes the case where rs is still null after a failed open.
        try {
          rs.closeRecordStore();
        }
        catch (Exception ex) {
        }		
		
	}
	
	/**
	 * Returns to the screen from which the current one was shown, and does nothing when there is
	 * no current screen or no recorded origin. For example, going from the menu to help maps help
	 * to the menu, so Back on help shows the menu again.
	 */
	private void goBack(){
		
		Displayable current = this.getDisplay().getCurrent();
		
		if (current != null){
		
		Displayable returnDisplayable = (Displayable)returnDisplayables.get(current);
		
			if (returnDisplayable != null){
	
				switchDisplayable(null,returnDisplayable);
				
			}
			
		}
		
	}
	
	private Image pllImage21;

	private Image pllImage12;

	private Image pllImage20;

	private Image pllImage15;

	private Image pllImage14;

	private Image pllImage11;

	private Image pllImage10;

	private Image pllImage18;

	private Image pllImage13;

	private Image pllImage05;

	private Image pllImage06;

	private Image pllImage03;

	private Image pllImage04;

	private Image pllImage17;

	private Image pllImage02;

	private Image pllImage16;

	private Image pllImage19;

	private Image pllImage09;

	private Image pllImage07;

	private Image pllImage08;

	private Image pllImage01;
	
	public Image[] pllImages;
	
	/**
	 * Loads the settings first so their fields are set before any screen exists, then loads the 21
	 * PLL images. A failed image load prints the trace and leaves that image null.
	 */
	private void loadImages(){
		
		loadSettings();
		
		try {
			this.pllImage21 = Image.createImage("/pll21.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage12 = Image.createImage("/pll12.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage20 = Image.createImage("/pll20.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage15 = Image.createImage("/pll15.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage14 = Image.createImage("/pll14.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage11 = Image.createImage("/pll11.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage10 = Image.createImage("/pll10.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage18 = Image.createImage("/pll18.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage13 = Image.createImage("/pll13.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage05 = Image.createImage("/pll05.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage06 = Image.createImage("/pll06.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage03 = Image.createImage("/pll03.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage04 = Image.createImage("/pll04.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage17 = Image.createImage("/pll17.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage02 = Image.createImage("/pll02.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage16 = Image.createImage("/pll16.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage19 = Image.createImage("/pll19.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage09 = Image.createImage("/pll09.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage07 = Image.createImage("/pll07.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage08 = Image.createImage("/pll08.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			this.pllImage01 = Image.createImage("/pll01.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Index i holds the image from file number i+1. For example, pllImages[0] is /pll01.gif
		// and pllImages[20] is /pll21.gif.
		pllImages = new Image[21];
		pllImages[0] = pllImage01;
		pllImages[1] = pllImage02;
		pllImages[2] = pllImage03;
		pllImages[3] = pllImage04;
		pllImages[4] = pllImage05;
		pllImages[5] = pllImage06;
		pllImages[6] = pllImage07;
		pllImages[7] = pllImage08;
		pllImages[8] = pllImage09;
		pllImages[9] = pllImage10;
		pllImages[10] = pllImage11;
		pllImages[11] = pllImage12;
		pllImages[12] = pllImage13;
		pllImages[13] = pllImage14;
		pllImages[14] = pllImage15;
		pllImages[15] = pllImage16;
		pllImages[16] = pllImage17;
		pllImages[17] = pllImage18;
		pllImages[18] = pllImage19;
		pllImages[19] = pllImage20;
		pllImages[20] = pllImage21;
		
	}

	/**
	 * The splash screen is the first screen shown, so nothing is recorded as its return screen.
	 */
	public void startMIDlet() {
		
		switchDisplayable(null, getSplashScreen());
		
	}
	
	/**
	 * Resets both canvases and forgets the chosen puzzle, so after a resume the user must pick a
	 * puzzle again from the menu.
	 */
	public void resumeMIDlet() {
		
		getPllCanvas().reset();
		getSessionCanvas().reset();
		currentPuzzle = null;
		switchDisplayable(null,getMenuList());
		
	}
	
	/**
	 * Every screen change passes through here. It refreshes the settings rows when they are about
	 * to be shown, records the return screen, shows the target with or without an alert, and then
	 * rebuilds the command set of either canvas.
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		
		// The getter creates the settings list if needed, so this comparison is never against
		// null.
		if (nextDisplayable == getSettingsList()){
			
			refreshSettingsList();
			
		}
		
		Display display = getDisplay();
		Displayable currentDisplayable = display.getCurrent();
		// Nothing is recorded for the first screen or when the display is being cleared, so goBack
		// from such a screen does nothing.
		if (currentDisplayable != null && nextDisplayable != null){
		
			returnDisplayables.put(nextDisplayable,currentDisplayable);
			
		}
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}	
		
		// These getters create the canvases on the first comparison. The commands are set after
		// setCurrent so they match the canvas state at the moment it becomes visible.
		if (nextDisplayable == this.getPllCanvas()){
			
			updatePllCanvasCommands();
			this.getPllCanvas().repaint();
			
		}
		else if (nextDisplayable == this.getSessionCanvas()){
		
			updateSessionCanvasCommands();
			this.getSessionCanvas().repaint();
			
		}
	}
	
	/**
	 * Shared by the menu and both canvases, and created only once so that commandAction can
	 * compare it by identity.
	 */
	public Command getExitCommand() {
		
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 5);
		}
		return exitCommand;
		
	}

	/**
	 * Dispatches first on the screen and then on the command, always comparing against the stored
	 * fields. A command that is not handled for its screen is ignored, and a field that is still
	 * null never matches the screen passed in.
	 */
	public void commandAction(Command c, Displayable d) {
		if (d == helpForm) {
			if (c == backCommand) {
				goBack();
				return;
			}
		}

		else if (d == menuList) {
			if (c == List.SELECT_COMMAND) {
				menuListAction();
				return;
			} else if (c == exitCommand) {
				exitMIDlet();
				return;
			} 
			else if (c == helpCommand) {
				switchDisplayable(null, getHelpForm());
				return;
			}
		} 

		else if (d == pllCanvas) {
			if (c == exitCommand) {
				switchDisplayable(null, getMenuList());
				getPllCanvas().reset();
				return;
			} 
			else if (c == settingsCommand) {
				switchDisplayable(null, getSettingsList());
				return;
			} else if (c == stopCommand) {
				getPllCanvas().stop();
				return;
			}
		} 

		else if (d == scrambleForm) {
			if (c == newScrambleCommand) {
				refreshScramble();
				return;
			} 
			else if (c == okCommand) {
				switchDisplayable(null, getSessionCanvas());
				return;
			}
		} 

		else if (d == sessionCanvas) {
			if (c == exitCommand) {
				// The session is saved to "cubemsessionstore" before leaving; this is the store
				// the menu's Load Last Session entry reads back.
				getSessionCanvas().session.saveSession("cubemsessionstore");
				switchDisplayable(null, getMenuList());
				// Reset after the switch, so the canvas is idle the next time it is shown.
				getSessionCanvas().reset();
				return;
			} 
			else if (c == helpCommand) {
				switchDisplayable(null, getHelpForm());
				return;
			}
			else if (c == insertTimeCommand) {
				switchDisplayable(null, getTextBoxInsertTime());
				return;
			}
			else if (c == newScrambleCommand) {
				switchDisplayable(null, getScrambleForm());
				return;
			}
			else if (c == startCommand){
				getSessionCanvas().start();
				return;
				
			}
			else if (c == stopCommand){
				getSessionCanvas().stop();
				// The stopped list's title shows the final time, so the user sees it while
				// choosing what to record.
				this.getStoppedList().setTitle(getSessionCanvas().getFinalTimeText());
				switchDisplayable(null,getStoppedList());
				return;
				
			}
		} 
		
		else if (d == settingsList) {
			if (c == List.SELECT_COMMAND) {
				settingsListAction();
				return;
			}
			else if (c == backCommand) {
				goBack();
				return;
			}
		}

		else if (d == splashScreen) {
			if (c == SplashScreen.dismissCommand) {
				switchDisplayable(null, getMenuList());
				return;
			}
		}
		
		else if (d == stoppedList){
			
				if (c == List.SELECT_COMMAND){
				stoppedListAction();
				return;
				}
			
		}
		else if (d == textBoxInsertTime){
			
			// Back here goes straight to the timer canvas rather than through goBack.
			if (c == backCommand) {
				switchDisplayable(null, getSessionCanvas());
				return;
			}
			else if (c == okCommand) {
				// DNF typed in any letter case is stored with time 0 and code -2, the same code
				// the stopped list passes for its DNF entry.
				String input = this.getTextBoxInsertTime().getString();
				if (input.toUpperCase().equals("DNF")){
					
					this.getSessionCanvas().session.addSolve(this.getScramble(),0,-2);
					
				}
				else{
				// accepts mm:ss.hh or sss.hh
				try{
				// Parses the typed time. For "1:23.45": colon is 1 and decimal is 4, so seconds
				// are "23" and hundredths "45", giving 1*60000 + 23*1000 + 45*10 = 83450 ms. For
				// "12.5": colon is -1, so the search for '.' starts at 0 and decimal is 2; seconds
				// are "12" and hundredths are padded to "50", giving 12500 ms.
				int colon = input.indexOf(':',0);
				int decimal = input.indexOf('.',colon);
				int minutes = 0;
				int seconds = 0;
				int hundredths = 0;
				boolean error = false;
				// Input without a decimal point is rejected. decimal is set to 0 only so the
				// substring calls can run before the error is raised.
				if (decimal < 0){
					
					error = true;
					decimal = 0;
					
				}
				String secondText = input.substring(colon + 1,decimal);
				String hundredthText = input.substring(decimal + 1);
				// A single digit of hundredths counts as tenths, so "5" becomes "50"; an empty
				// part becomes "00".
				while (hundredthText.length() < 2){
					
					hundredthText = hundredthText + '0';
					
				}
				// More than two hundredths digits is rejected rather than rounded.
				if (hundredthText.length() > 2){
					
					error = true;
					
				}
				if (colon < 0){
					
					minutes = 0;
					
				}
				else{
					
					String minuteText = input.substring(0,colon);
					minutes = Integer.parseInt(minuteText);
					// When minutes are present the seconds must be exactly two digits, so "1:5.00"
					// fails while "1:05.00" is accepted.
					if (secondText.length() != 2){
						
						error = true;
						
					}
				}
				
				// Parsing happens before the error check, so a non-numeric part also ends in the
				// catch. With no colon the seconds may exceed 59; for example, "75.30" stores
				// 75300 ms.
				seconds = Integer.parseInt(secondText);
				hundredths = Integer.parseInt(hundredthText);
				
				if (error){
					
					throw new NumberFormatException();
					
				}
				
				
				this.getSessionCanvas().session.addSolve(this.getScramble(),minutes*60*1000 + seconds*1000 + hundredths*10,0);
				}
				catch(Exception e){
					// On any failure the text box content is replaced by the format hint and stays
					// on screen so the user can retype; no solve is added.
					this.getTextBoxInsertTime().setString("Time regognition failed\n" +
							"Enter mm:ss.hh or sss.hh to store a time,\n" +
							"or type DNF");
					return;
					
				}
				}
				// Reached only after a DNF or a parsed time has been added.
				switchDisplayable(null,getSessionCanvas());
			}
		}
	}

	/**
	 * Built only once, and it requires currentPuzzle to be set because it generates the first
	 * scramble. refreshScramble calls this getter again, which returns the now-assigned field
	 * rather than recursing.
	 */
	public Form getScrambleForm() {
		if (scrambleForm == null) {
			scrambleForm = new Form("", new Item[] { });
			scrambleForm.addCommand(getNewScrambleCommand());
			scrambleForm.addCommand(getOkCommand());
			scrambleForm.setCommandListener(this);
			refreshScramble();
		}
		return scrambleForm;
	}

	/**
	 * Returns an initiliazed instance of splashScreen component.
	 * @return the initialized component instance
	 */
	public SplashScreen getSplashScreen() {
		if (splashScreen == null) {
			splashScreen = new SplashScreen(getDisplay());
			splashScreen.setTitle("Sam Carter Presents:");
			splashScreen.setCommandListener(this);
			splashScreen.setImage(getImageCubeLogo());
			splashScreen.setVersion("Zennomex v0.2");
			splashScreen.displayTime = 2500;
			
		}
		return splashScreen;
	}

	/**
	 * Returns an initiliazed instance of menuList component.
	 * @return the initialized component instance
	 */
	public List getMenuList() {
		// The entry order fixes the indices that menuListAction switches on, so adding or
		// reordering entries means changing both together.
		if (menuList == null) {
			menuList = new List("Choose a Puzzle", List.IMPLICIT);
			menuList.append("2x2x2", null);
			menuList.append("3x3x3", null);
			menuList.append("4x4x4", null);
			menuList.append("5x5x5", null);
			menuList.append("6x6x6", null);
			menuList.append("7x7x7", null);
			menuList.append("Pyraminx", null);
			menuList.append("Megaminx", null);
			menuList.append("Square-1", null);
			menuList.append("Clock", null);
			menuList.append("PLL Trainer", null);
			menuList.append("Load Last Session", null);
			menuList.addCommand(getExitCommand());
			menuList.addCommand(getHelpCommand());
			menuList.setCommandListener(this);
			menuList.setFitPolicy(List.TEXT_WRAP_DEFAULT);
			// Preselects index 1, the 3x3x3 entry. The array length must equal the number of
			// entries.
			menuList.setSelectedFlags(new boolean[] { false, true, false, false, false, false, false, false, false, false, false , false});
		}
		return menuList;
	}

	/**
	 * Performs an action assigned to the selected list element in the menuList component.
	 */
	public void menuListAction() {
		// Each puzzle case follows the same order: set the scrambler, start a session named after
		// it, title the form, generate a scramble, then show the form.
		switch (getMenuList().getSelectedIndex()) {
			case 0: //puzzle 2
				
				currentPuzzle = new TwoByTwoScrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
				
			case 1: //puzzle 3
				currentPuzzle = new Cube3Scrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
                refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
			case 2: //puzzle 4
				
				currentPuzzle = new Cube4Scrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
			case 3: //puzzle 5
				currentPuzzle = new FiveByFiveScrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
			case 4: //puzzle 6
				
				break;				
				
			case 5: //puzzle7
				
				break;				
			case 6: //Pyraminx
				currentPuzzle = new PyraminxScrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
                refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
				
				
			case 7: //Megaminx
				currentPuzzle = new MegaminxScrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
                refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
			case 8: //Square-1
				currentPuzzle = new SquareOneScrambler();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
                refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
				
			case 9: //Clock
				currentPuzzle = new ClockScramble();
				this.getSessionCanvas().createSession(currentPuzzle.getName());
				getScrambleForm().setTitle(currentPuzzle.getName());
                refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;				
				
			
			// The trainer does not use currentPuzzle or the session.
			case 10: //PLL Trainer
				switchDisplayable(null, getPllCanvas());
				break;
				
			case 11: //Load Last Session
				// A null result leaves the menu showing. Otherwise the loaded session's name
				// chooses the scrambler.
				this.getSessionCanvas().session = SolveSession.loadSession("cubemsessionstore",0);
				if (this.getSessionCanvas().session == null){
					
                    break;
					
				}
				else if (this.getSessionCanvas().session.sessionName.equals("2x2x2")){
					
                    currentPuzzle = new TwoByTwoScrambler();
					
				}
				else if (this.getSessionCanvas().session.sessionName.equals("3x3x3")){
					
                    currentPuzzle = new Cube3Scrambler();
					
				}

                else if (this.getSessionCanvas().session.sessionName.equals("4x4x4")){
					
                    currentPuzzle = new Cube4Scrambler();
					
				}

                else if (this.getSessionCanvas().session.sessionName.equals("5x5x5")){
					
                    currentPuzzle = new FiveByFiveScrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("6x6x6")){
					
                    currentPuzzle = new Cube3Scrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("7x7x7)")){
					
                    currentPuzzle = new Cube3Scrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("Pyraminx")){
					
                    currentPuzzle = new PyraminxScrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("Megaminx")){
					
                    currentPuzzle = new MegaminxScrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("Square-1")){
					
                    currentPuzzle = new SquareOneScrambler();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("Clock")){
					
                    currentPuzzle = new ClockScramble();
					
				}
                else if (this.getSessionCanvas().session.sessionName.equals("3x3x3")){
					
                    currentPuzzle = new Cube3Scrambler();
				}
				// The form takes the loaded puzzle's title and a fresh scramble of it, and the
				// timer canvas is shown directly.
				getScrambleForm().setTitle(currentPuzzle.getName());
				refreshScramble();
				switchDisplayable(null, getSessionCanvas());
				break;
		}
	}

	/**
	 * Returns an initiliazed instance of imgMiniTree component.
	 * @return the initialized component instance
	 */
	public Image getImgMiniTree() {
		// Loaded only once; on failure the field stays null and the load is retried on the next
		// call.
		if (imgMiniTree == null) {
			try {
				imgMiniTree = Image.createImage("/mini tree.jpg");
			} catch (IOException e) {
                                            e.printStackTrace();
			}
		}
		return imgMiniTree;
	}

	/**
	 * Returns an initiliazed instance of newScrambleCommand component.
	 * @return the initialized component instance
	 */
	public Command getNewScrambleCommand() {
		if (newScrambleCommand == null) {
			// The long label "Scramble" may be shown where space allows. Priority 3 places it
			// after the priority 0 commands.
			newScrambleCommand = new Command("New", "Scramble", Command.SCREEN, 3);
		}
		return newScrambleCommand;
	}

	/**
	 * Returns an initiliazed instance of okCommand component.
	 * @return the initialized component instance
	 */
	public Command getOkCommand() {
		if (okCommand == null) {
			okCommand = new Command("Ok", Command.OK, 0);
		}
		return okCommand;
	}

	/**
	 * Returns an initiliazed instance of startCommand component.
	 * @return the initialized component instance
	 */
	public Command getStartCommand() {
		if (startCommand == null) {
			startCommand = new Command("Start", Command.SCREEN, 0);
		}
		return startCommand;
	}

	/**
	 * Returns an initiliazed instance of stopCommand component.
	 * @return the initialized component instance
	 */
	public Command getStopCommand() {
		if (stopCommand == null) {
			stopCommand = new Command("Stop", Command.STOP, 0);
		}
		return stopCommand;
	}

	/**
	 * Shown after Stop on the timer canvas. Its entry indices are what stoppedListAction switches
	 * on.
	 */
	public List getStoppedList() {
		if (stoppedList == null) {
			stoppedList = new List("stoppedList", List.IMPLICIT);
			stoppedList.append("Accept", null);
			stoppedList.append("DNF", null);
			stoppedList.append("Penalty +2", null);
			stoppedList.append("Resume", null);
			stoppedList.append("Reject", null);
			stoppedList.setCommandListener(this);
			stoppedList.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
			stoppedList.setSelectedFlags(new boolean[] { true, false, false, false, false });
		}
		return stoppedList;
	}

	/**
	 * Performs an action assigned to the selected list element in the stoppedList component.
	 */
	public void stoppedListAction() {
		// Each recording choice passes a code to recordSolve (0 for Accept, -2 for DNF, -3 for
		// Penalty +2) or discards the solve. It then shows a fresh scramble for the next attempt.
		switch (getStoppedList().getSelectedIndex()) {
			case 0: // accept
				getSessionCanvas().recordSolve(0);
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
			case 1: // dnf
				getSessionCanvas().recordSolve(-2);
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
			case 2: // penalty 2
				getSessionCanvas().recordSolve(-3);
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
			case 4: // reject
				getSessionCanvas().discardSolve();
				refreshScramble();
				switchDisplayable(null, getScrambleForm());
				break;
		}
		// Reselects Accept so that it is the default the next time the list is shown.
		getStoppedList().setSelectedIndex(0, true);
	}

	/**
	 * Returns an initiliazed instance of settingsCommand component.
	 * @return the initialized component instance
	 */
	public Command getSettingsCommand() {
		if (settingsCommand == null) {
			settingsCommand = new Command("Settings", Command.SCREEN, 3);
		}
		return settingsCommand;
	}

	/**
	 * Returns an initiliazed instance of pllCanvas component.
	 * @return the initialized component instance
	 */
	public PllCanvas getPllCanvas() {
		// The initial command set is corrected at once by updatePllCanvasCommands. The canvas is
		// then given this MIDlet through its midlet field.
		if (pllCanvas == null) {
			pllCanvas = new PllCanvas();
			pllCanvas.setTitle("PLL Trainer");
			pllCanvas.addCommand(getExitCommand());
			pllCanvas.addCommand(getSettingsCommand());
			pllCanvas.addCommand(getStopCommand());
			pllCanvas.setCommandListener(this);
			updatePllCanvasCommands();	
			pllCanvas.midlet = this;
		
		}
		return pllCanvas;
	}

	/**
	 * Returns an initiliazed instance of settingsList component.
	 * @return the initialized component instance
	 */
	public List getSettingsList() {
		// The initial rows are built from the field values at creation; later changes go through
		// refreshSettingsList.
		if (settingsList == null) {
			settingsList = new List("Settings", List.IMPLICIT);
			settingsList.append("Show pll names: " + (showPllNames?"true":"false"), null);
			settingsList.append("Use real pll probabilities: " + (useRealPllProbabilities?"true":"false"), null);
			settingsList.append("Pll wait time: " + Long.toString(pllWaitTime), null);
			
			settingsList.addCommand(getBackCommand());
			settingsList.setCommandListener(this);
			settingsList.setFitPolicy(Choice.TEXT_WRAP_ON);
			settingsList.setSelectedFlags(new boolean[] { false, false, false });
		}
		return settingsList;
	}

	/**
	 * Performs an action assigned to the selected list element in the settingsList component.
	 */
	public void settingsListAction() {
		// Identifies the row by comparing its text with what each setting would show right now, so
		// the row text and the fields must stay in step. Text that matches nothing causes no
		// change.
		String selectedItem = getSettingsList().getString(getSettingsList().getSelectedIndex());
		
		if (selectedItem == null){
			
			return;
			
		}
		if (selectedItem.equals("Show pll names: " + (showPllNames?"true":"false"))){
			
			showPllNames = showPllNames?false:true;
			
		}
		else if(selectedItem.equals("Use real pll probabilities: " + (useRealPllProbabilities?"true":"false"))){
			
			useRealPllProbabilities = useRealPllProbabilities?false:true;
			
		}
		else if(selectedItem.equals("Pll wait time: " + Long.toString(pllWaitTime))){
			
			// Cycles the wait time in steps of 200 up to 3000 and then back to 200, for example
			// 1000, 1200 … 3000, 200. A value such as 2900 goes to 3100 before wrapping.
			if (pllWaitTime < 3000){
				
				pllWaitTime += 200;
				
			}
			else{
			
				pllWaitTime = 200;
				
			}
		}
		else{
			return; //no action if things ain't recognised
		}
	
		// Settings change only in memory here; no method in this class writes them to the record
		// store.
		refreshSettingsList();
		
	}

	/**
	 * Returns an initiliazed instance of sessionCanvas component.
	 * @return the initialized component instance
	 */
	public TimerScreen getSessionCanvas() {
		// The commands added here are narrowed immediately by updateSessionCanvasCommands, and the
		// midlet field is set before that call.
		if (sessionCanvas == null) {
			sessionCanvas = new TimerScreen();
			sessionCanvas.setTitle("Zennomex Timer");
			sessionCanvas.addCommand(getExitCommand());
			sessionCanvas.addCommand(getStartCommand());
			sessionCanvas.addCommand(getStopCommand());
			sessionCanvas.addCommand(getHelpCommand());
			sessionCanvas.addCommand(getNewScrambleCommand());
			sessionCanvas.addCommand(getInsertTimeCommand());
			sessionCanvas.setCommandListener(this);
			sessionCanvas.midlet = this;	
			updateSessionCanvasCommands();			
		}
		return sessionCanvas;
	}

	/**
	 * Returns an initiliazed instance of menuHelpItem component.
	 * @return the initialized component instance
	 */
	public StringItem getMenuHelpItem() {
		if (menuHelpItem == null) {
			menuHelpItem = new StringItem("Menu:", "Choose a puzzle to generate a scramble. Then press Ok to show the timer.");
			menuHelpItem.setLayout(StringItem.LAYOUT_DEFAULT);
			menuHelpItem.setFont(getFont());
		}
		return menuHelpItem;
	}

	/**
	 * Returns an initiliazed instance of timerHelpItem component.
	 * @return the initialized component instance
	 */
	public StringItem getTimerHelpItem() {
		if (timerHelpItem == null) {
			timerHelpItem = new StringItem("Timer:", "Use the star, hash or fire keys " +
					"to start/stop the timer.", StringItem.LAYOUT_DEFAULT);
			timerHelpItem.setFont(getFont());
		}
		return timerHelpItem;
	}

	/**
	 * Returns an initiliazed instance of pllHelpItem component.
	 * @return the initialized component instance
	 */
	public StringItem getPllHelpItem() {
		if (pllHelpItem == null) {
			pllHelpItem = new StringItem("PLL Trainer:", "Use the star, hash or fire keys to continue." +
					" After the wait period a random PLL image will appear. Time yourself doing the algorithm.",StringItem.LAYOUT_DEFAULT);
			pllHelpItem.setFont(getFont());
		}
		return pllHelpItem;
	}

	/**
	 * Returns an initiliazed instance of font component.
	 * @return the initialized component instance
	 */
	public Font getFont() {
		if (font == null) {
			// The font is shared by the three help items.
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		return font;
	}

	/**
	 * Returns an initiliazed instance of cubeLogoImage component.
	 * @return the initialized component instance
	 */
	public Image getImageCubeLogo() {
		if (cubeLogoImage == null) {
			try {
				cubeLogoImage = Image.createImage("/cubelogo.jpg");
			} catch (IOException e) {
                                            e.printStackTrace();
			}
		}
		return cubeLogoImage;
	}

	/**
	 * Returns an initiliazed instance of textBoxInsertTime component.
	 * @return the initialized component instance
	 */
	public TextBox getTextBoxInsertTime() {
		if (textBoxInsertTime == null) {
			// Accepts up to 100 characters and is prefilled with a zero time that shows the
			// expected format. Its Ok command is shared with the scramble form, and commandAction
			// tells them apart by screen.
			textBoxInsertTime = new TextBox("Enter your time", "00:00.00", 100, TextField.NON_PREDICTIVE);
			textBoxInsertTime.addCommand(getOkCommand());
			textBoxInsertTime.addCommand(getBackCommand());
			textBoxInsertTime.setCommandListener(this);
			textBoxInsertTime.setInitialInputMode("UCB_BASIC_LATIN");
		}
		return textBoxInsertTime;
	}

	/**
	 * Returns an initiliazed instance of insertTimeCommand component.
	 * @return the initialized component instance
	 */
	public Command getInsertTimeCommand() {
		if (insertTimeCommand == null) {
			insertTimeCommand = new Command("Add Time", Command.SCREEN, 3);
		}
		return insertTimeCommand;
	}


	/**
	 * Created only once. The menu and the timer canvas both offer it, and both open the same help
	 * form.
	 */
	public Command getHelpCommand(){
		
		if (helpCommand == null){
			
			helpCommand = new Command("Help",Command.HELP,5);
			
		}
		return helpCommand;
		
	}
	
	/**
	 * Shared by the help form, the settings list and the time entry box, and each handles it
	 * differently in commandAction.
	 */
	public Command getBackCommand(){
		
		if (backCommand == null){
			
			backCommand = new Command("Back",Command.BACK,3);
			
		}
		return backCommand;
		
	}

	/**
	 * Built from the three help items. It is reached from the menu or the timer canvas, and Back
	 * returns through goBack to whichever one opened it.
	 */
	public Form getHelpForm(){
		
		if (helpForm == null){
			helpForm = new Form("Help",new Item[] { getMenuHelpItem(), getTimerHelpItem(), getPllHelpItem() });
			helpForm.addCommand(getBackCommand());
			helpForm.setCommandListener(this);
					
		}
		
		return helpForm;
	}
}

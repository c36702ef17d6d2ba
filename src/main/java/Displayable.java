/*
 * Runs a two-sided ship-sinking game on a phone canvas as a state machine driven by the `state`
 * field. A background thread in run() repaints and paces each screen. keyPressed() and paint()
 * each switch on `state`, and select() reacts to menu items. In two-player mode the sides exchange
 * one-byte commands through `ro`, and receive() turns the peer's commands into state changes.
 * After a hit or miss, `state` becomes EXPLODE while `nextState` and `nextSide` hold what follows;
 * animationFinished() copies them into `state` and `activeSide`. exchange() swaps the background
 * image and pauses the thread while it loads.
 */
import de.pritavio.GameAPI.BlendRaster;
import de.pritavio.GameAPI.BuyerListener;
import de.pritavio.GameAPI.MenuItem2;
import de.pritavio.GameAPI.MenuListener2;
import de.pritavio.GameAPI.RasterListener;
import de.pritavio.GameAPI.ScrollText;
import de.pritavio.GameAPI.ScrollTextListener;

import java.io.IOException;
import java.util.Random;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The class implements six listener interfaces so that menus, the blend raster, scroll texts, the
 * Bluetooth search, the remote link and the buyer all call back into this one object and share its
 * fields.
 */
public class Displayable extends MyCanvas implements MenuListener2, RasterListener,
											      ScrollTextListener, BTGameListener, RemoteObjectListener, BuyerListener {

		// Screens
	public static final int MENU 			= 1;
	public static final int GAME 			= 2;
	public static final int HELP 			= 3;
	public static final int PLACE 			= 4;
	public static final int SHAREWAREINFO 	= 5;
	public static final int EXPLODE			= 6;
	public static final int GAME_OVER		= 7;
	public static final int SPLASH			= 8;
	public static final int LOADING			= 9;
	public static final int BT_SEARCHING	= 10;
	public static final int BT_FAILED		= 11;
	public static final int BT_WAIT_PLACING = 12;
	public static final int BUY				= 13;
	public static final int BT_WAIT			= 14;
	
	/**
	 * `state` holds the current screen, one of the constants above. `nextState` holds the screen
	 * to return to after an explosion, a pause menu or an image swap. `nextSide` is the side that
	 * moves once the animation ends.
	 */
	public int state;
	public int nextState;
	public int nextSide;
	
	/**
	 * `mode` decides whether the opponent is the computer (ONE_PLAYER) or a peer over the
	 * Bluetooth link (TWO_PLAYER).
	 */
	public static final int ONE_PLAYER		= 1;
	public static final int TWO_PLAYER		= 2;
	int mode;
	
	/**
	 * `activeSide` holds whose turn it is. LOCAL lets the keys aim and fire at `pfRemote`. REMOTE
	 * makes run() call remoteEvent() in one-player mode, and in two-player mode it means waiting
	 * for the peer's BT_SET.
	 */
	public static final int LOCAL 			= 1;
	public static final int REMOTE			= 2;
	int activeSide;
	
	/**
	 * These are the command codes sent as the first byte of each message through `ro`. BT_SET also
	 * carries the target x and y as two more bytes.
	 */
	public final static byte BT_MENU = 1;
	public final static byte BT_CONT = 2;
	public final static byte BT_EXIT = 3;
	public final static byte BT_SET  = 4;
	public final static byte BT_HIT_WATER = 5;
	public final static byte BT_HIT  = 6;
	public final static byte BT_SINK = 7;
	public final static byte BT_WON  = 8;
	public final static byte BT_PLACEFINISHED = 9;
	public final static byte BT_GAME = 10;
	public final static byte BT_RESTART = 11;
	public final static byte BT_DISPLAY_RESTART = 12;
	
	/**
	 * These static options are flipped by the vibration and sound items in select().
	 */
	static boolean vibOption  = true;
	static boolean soundOption= true;
	
	/**
	 * This shared generator supplies positions and orientations for autoPlace().
	 */
	static Random random 	= new Random();
	
	MyMenu m 				= new MyMenu("Main Menu");
	MenuItem2 start1Item 	= new MenuItem2("One Player",			Config.MENU_FONT);
	MenuItem2 start2Item 	= new MenuItem2("Two Players",			Config.MENU_FONT);
	MenuItem2 helpItem  	= new MenuItem2("Help",					Config.MENU_FONT);
	MenuItem2 sendItem  	= new MenuItem2("Send2Friend",			Config.MENU_FONT);
	MenuItem2 exitItem  	= new MenuItem2("EXIT",					Config.MENU_FONT);
	MenuItem2 buyItem		= new MenuItem2("Buy",					Config.MENU_FONT);
	MenuItem2 optionen      = new MenuItem2("Optionen",             Config.MENU_FONT);
	
	MyMenu mOpt				= new MyMenu("Optionen");
	MenuItem2 vibItem		= new MenuItem2("Vibration [on]",       Config.MENU_FONT);
	MenuItem2 soundItem		= new MenuItem2("Sound [on]",           Config.MENU_FONT);
	MenuItem2 backOptItem   = new MenuItem2("Back",             	Config.MENU_FONT);
	
	MyMenu mGame 			= new MyMenu("Game Paused");
	MenuItem2 contItem		= new MenuItem2("Continue",				Config.MENU_FONT);
	MenuItem2 backItem      = new MenuItem2("Back",				    Config.MENU_FONT);
	
	MyMenu mRestart			= new MyMenu(" ");
	MenuItem2 newGameItem   = new MenuItem2("New Game",				Config.MENU_FONT);
	MenuItem2 newGameBackItem= new MenuItem2("Back",				Config.MENU_FONT);
	
	Ship tmpShip;
	/**
	 * `pf` holds the local player's ships, where the opponent's shots land. `pfRemote` is the
	 * opponent's field as the local player aims at it.
	 */
	PlayField pf;
	PlayField pfRemote;
	
	/**
	 * `sm` tracks the local fleet, and receive() asks it whether all local ships are gone.
	 * `smRemote` tracks the computer's fleet in one-player mode.
	 */
	ShipManager sm;
	ShipManager smRemote;
	
	String gameMsg = "";
	
	BlendRaster br;
	ScrollText 	st;
	ScrollText stHelp;
	
	/**
	 * startNewGame() sets this to 20 and testShareware() counts it down once per shot. A value of
	 * -1 skips the count entirely.
	 */
	int 		shotCounter;
	Image 		titelImage;
	Image 		leftImage;
	Image 		rightImage;
	boolean 	sleep;
	
	/**
	 * This is the search progress from 0 to 200. run() adds one every 500 ms, so the bar fills
	 * after about 100 seconds. paint() draws it as w*percent/200.
	 */
	int 		percent = 0;
	
	RemoteObject ro;
	BTGame		 btg;
	
	/**
	 * connected() stores the connection role here. Comparing it with BTGame.CONNECT_AS_SERVER
	 * decides which side fires first.
	 */
	int connectState;
	String BTInfoMsg = "";
	String BTResultMsg;
	
	/**
	 * This is the last command received from the peer, ignoring BT_MENU and BT_CONT. Placement
	 * finishing checks it for BT_PLACEFINISHED to learn whether the peer is already done placing.
	 */
	byte lastBTCommand;
	
	/**
	 * These are the eight ship types placed in this order. startNewGame() is always given this
	 * array.
	 */
	static final int[] allShips		= { Ship.ZERSTOERER,Ship.KREUZER,Ship.KREUZER,Ship.FREGATTE,Ship.FREGATTE,Ship.SCHNELLBOOT,Ship.SCHNELLBOOT,Ship.SCHNELLBOOT };
	/**
	 * `shipsToPlace` lists the types to place, and `shipCounter` is the index of the ship
	 * currently being moved by hand.
	 */
	int[] shipsToPlace;
	int shipCounter;
	
	/**
	 * The screen size is taken from the canvas only when Config still holds zero. The menus and
	 * images are built before the fields, and the draw thread starts last, once every field it
	 * reads is set.
	 */
	public Displayable() {
		
		if ( Config.SCREENWIDTH==0) Config.SCREENWIDTH = getWidth();
		if ( Config.SCREENHEIGHT==0) Config.SCREENHEIGHT = getHeight();
		
		try {
			jbInit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sm 	= new ShipManager();
		smRemote = new ShipManager();
		// The local field starts with PLACE_EMPTY cells for ship placement, while the opponent
		// field starts as WATER.
		pf = new PlayField(Element.PLACE_EMPTY);
		pfRemote = new PlayField(Element.WATER);
		pf.selectedElement.select(false);
		
		// The blend raster covers the playfield area. The shareware and game-over screens paint it
		// before their text.
		br = new BlendRaster(Config.PLAYFIELD_X,Config.PLAYFIELD_Y,pf.width,pf.height,10,10,0x96A4E8);
		br.setListener(this);
		br.speed 		= 10;
		
		FormatString fs = new FormatString("You are currently use the shareware version. This version is limited to only " +
				"20 shots. Please buy the registered version for only 3 EUR. To buy the registered version just select " +
				"BUY from the main menu or visit www.game-shop.example!",Config.MENU_FONT,Config.PLAYFIELD_X,Config.PLAYFIELD_Y,pf.width,pf.height);
		st = new ScrollText(fs.txt,pf.width,pf.height,ScrollText.UP);
		st.setListener(this);
		
		fs =new FormatString("HOW TO PLAY\n \n You can play against the computer or again " +
						   "a second player via blue tooth. So just select One Player to play agains the computer " +
						   "or Two Players to play against a second player via blue tooth. First you need to " +
						   "place your ships on the playfield. Move you ships by pressing left (4) / right (6) or up (2) / " +
						   "down (8) and place the ship by pressing fire (5). You can rotate you ship by pressing '*' or just " +
						   "place you ships automatic by pressing the left soft key.\n \n After placing you ships you can select the field " +
						   "to shoot by selecting the field while pressing left (4) / right (6) or up (2) / down (8) and fire by pressing fire (5). If you hit a ship " +
						   "you can continue, if not the oposite side can fire. If all the ships from one side are destroyed the " +
						   "oposite side wins!",Config.MENU_FONT,0,0,Config.SCREENWIDTH,Config.SCREENHEIGHT);
		// The help text height is the screen minus HELP_Y, the same area paint() clips to in HELP.
		stHelp = new ScrollText(fs.txt,Config.SCREENWIDTH,Config.SCREENHEIGHT-Config.HELP_Y,ScrollText.UP);
		stHelp.setListener(this);
		
		ro = new RemoteObject(100);
		
		startThread();
		
	}
	
	/**
	 * Initialisation der Komponenten
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		
		// The "Two Players" item is added only when the Bluetooth API is present, so `start2Item`
		// can never be selected otherwise.
		m.addMenuItem(start1Item);
		if ( Config.isBTAPIPresent())
			m.addMenuItem(start2Item);
		m.addMenuItem(optionen);
		m.addMenuItem(sendItem);
		m.addMenuItem(helpItem);
		m.addMenuItem(buyItem);
		m.addMenuItem(exitItem);
		m.setListener(this);
		m.setVisible(true);
		
		mOpt.addMenuItem(vibItem);
		mOpt.addMenuItem(soundItem);
		mOpt.addMenuItem(backOptItem);
		mOpt.setListener(this);
		
		mGame.addMenuItem(contItem);
		// `vibItem` and `soundItem` also sit in the options menu. Changing their text in select()
		// therefore shows in both menus.
		mGame.addMenuItem(vibItem);
		mGame.addMenuItem(soundItem);
		mGame.addMenuItem(backItem);
		mGame.setListener(this);
		
		mRestart.addMenuItem(newGameItem);
		mRestart.addMenuItem(newGameBackItem);
		mRestart.setListener(this);
		
		// The splash starts only if all three images load. If any load fails, the game goes
		// straight to MENU over the title image.
		try {
			leftImage 	= Image.createImage("/de/pritavio/GameAPI/left.png");
			rightImage 	= Image.createImage("/de/pritavio/GameAPI/right.png");
			titelImage 	= Image.createImage("/splash.png");
			state	   	= SPLASH;
		} catch (IOException iox) {
			state=MENU;
			titelImage 	= Image.createImage("/titel.png");
		}
	}

	/**
	 * Run
	 */
	
	public void run() {
		// The loop keeps going while super.runner refers to this thread. It ends once runner is
		// changed. Each pass repaints and then waits for a time that depends on the screen.
		Thread thisThread = Thread.currentThread();
		while (super.runner == thisThread) {
			
			repaint();
			if ( state==EXPLODE || state==SHAREWAREINFO || state==GAME_OVER) {
				// Animated screens advance every 100 ms.
				sleep(100);
			}
			else if ( state==BT_SEARCHING) {
				sleep(500);
				if ( percent<200) percent++;
			}
			else if ( state==HELP) {
				try {
					// Help waits only 25 ms per pass, so its scroll text is redrawn more often
					// than on other screens.
					Thread.sleep(25);
				} catch (InterruptedException ix) {}
			}
			else if ( state==SPLASH) {
				// The splash waits up to 3 s, cut short by any key through stopSleep(), then loads
				// the title image and shows the menu.
				sleep(3000);
				exchange("/titel.png",MENU);
			}
			else {
				sleep(500);
				// The computer fires at most once per 500 ms pass. It does so only on its turn,
				// during GAME, and while the pause menu is hidden.
				if ( activeSide==REMOTE && mode==ONE_PLAYER && state==GAME && !mGame.isVisible()) {
					remoteEvent();
				}
			}
		}
	}
	
	/**
	 * Key Pressed
	 * @param keyCode
	 */
	
	public void keyPressed( int keyCode) {
		// getGameAction() can throw for a key code it does not accept. In that case `action` stays
		// 0 and only the raw keyCode checks below can match.
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch ( Exception e) { }
		
		switch ( state) {
			case MENU:
				MyMenu me = m;
				// While the options submenu is shown, the navigation keys go to it instead of the
				// main menu.
				if ( mOpt.isVisible()) me = mOpt;
				
				switch (action) {
					case Canvas.UP: 	me.previous(); 						break;
					case Canvas.DOWN: 	me.next();							break;
					case Canvas.FIRE:	me.select();						break;
				}
				break;
				
			case HELP:
				switch ( action) {
					case Canvas.UP:
						stHelp.speed--;
						if ( stHelp.speed<0) stHelp.speed=0;
						break;
					case Canvas.DOWN:
						stHelp.speed++;
						break;
					// Any key other than up or down leaves help.
					default:
						exchange("/titel.png",MENU);
						m.setVisible(true);
				}
				
				
				break;
			case PLACE:
				// While the pause menu is shown, it takes all navigation, and placement keys are
				// ignored.
				if ( mGame.isVisible()) {
					switch (action) {
						case Canvas.UP: 	mGame.previous(); 						break;
						case Canvas.DOWN: 	mGame.next();							break;
						case Canvas.FIRE:	mGame.select();							break;
					}
					break;
					
				} 
				// right soft key: pause menu
				else if ( keyCode == Config.SOFTKEY2) {
					// BT_MENU makes the peer show its pause menu too. `nextState` remembers PLACE
					// so that Continue returns here.
					ro.send(new byte[]{BT_MENU});
					nextState=PLACE;
					mGame.setVisible(true);
					super.removePauseButton();
					break;
					
				}
				// left soft key: place all remaining ships automatically
				else if ( keyCode == Config.SOFTKEY1) {
					// The ship being dragged is removed first, so that autoPlace() can place it,
					// and every later type, from `shipCounter` onward at random spots. The aiming
					// cursor on `pfRemote` is reset to 0,0 for the game.
					pf.removeShip(tmpShip);
					pfRemote.selectedElement.select(false);
					pfRemote.selectedElement=pfRemote.getElement(0,0);
					pfRemote.selectedElement.select(true);
					autoPlace(shipsToPlace,pf);
					if ( mode==ONE_PLAYER) {
						autoPlace(shipsToPlace,pfRemote);
					}
					pfRemote.clear(Element.WATER);
					if ( mode == TWO_PLAYER) {
						
						// This is the placement handshake. If the peer already sent
						// BT_PLACEFINISHED, this side starts play and sends BT_GAME, and the
						// server fires first. Otherwise this side waits in BT_WAIT_PLACING and
						// tells the peer it is done.
						if (lastBTCommand == BT_PLACEFINISHED) {
							state 			= GAME;
							ro.send(new byte[]{BT_GAME});
							if (connectState == BTGame.CONNECT_AS_SERVER) {
								activeSide 		= LOCAL;
							} else {
								activeSide = REMOTE;
							}
						} else {
							state = BT_WAIT_PLACING;
							ro.send(new byte[]{BT_PLACEFINISHED});
						}
					}
					else {
						state = GAME;
					}
					break;
				}
				else if ( keyCode==Canvas.KEY_STAR) {
					// To rotate, the ship is lifted off, rotated and set again. If setting fails,
					// the ship is rotated once more and retried, and a second failure is ignored.
					pf.removeShip(tmpShip);
					tmpShip.rotate();
					try {
						pf.setShip(tmpShip);
					} catch ( Exception e) {
						pf.removeShip(tmpShip);
						tmpShip.rotate();
						try {
							pf.setShip(tmpShip);
						} catch ( Exception ee) {}
					}
					break;
				}
				// Each move lifts the ship off the field, shifts it, and sets it again, so that
				// its old cells are cleared. Any exception from setShip is swallowed here.
				try {
					pf.selectedElement.select(false);
					switch (action) {
						case Canvas.UP: 	
							pf.removeShip(tmpShip); 
							tmpShip.up();			
							pf.setShip(tmpShip);
							break;
							
						case Canvas.DOWN: 	
							pf.removeShip(tmpShip);
							tmpShip.down();				
							pf.setShip(tmpShip);
							break;
							
						case Canvas.LEFT: 	
							pf.removeShip(tmpShip);
							tmpShip.left();				
							pf.setShip(tmpShip);
							break;
							
						case Canvas.RIGHT:	
							pf.removeShip(tmpShip);
							tmpShip.right();			
							pf.setShip(tmpShip);
							break;
							
						case Canvas.FIRE:	
							// A ship is committed only when its cells report PLACE_VALID. It is
							// then added to `sm`, fixed on `pf`, and placeNewShip() moves on to
							// the next type.
							if ( tmpShip.getElementState() == Element.PLACE_VALID ) {
								sm.add(tmpShip);
								pf.fixShip(tmpShip);
								placeNewShip();
							}
							break;
					}
				} catch ( Exception e) { }
				break;
				
			case SHAREWAREINFO:
				switch (action) {
					case Canvas.UP: 	
							// Up slows the scroll and down speeds it up. The speed never goes
							// below 0.
							st.speed--;		
							if ( st.speed<0) st.speed=0;
							break;
					case Canvas.DOWN: 	st.speed++;				break;
				}
				break;
				
			case GAME_OVER:
			    // In one-player mode any key returns to the menu.
			    if ( mode==ONE_PLAYER) {
			        mGame.setVisible(false);
                    m.setVisible(true);
                    exchange("/titel.png",MENU);
                    break;
                }
				// In two-player mode the first key shows the restart menu on both devices through
				// BT_DISPLAY_RESTART. Later keys navigate that menu.
				if ( !mRestart.isVisible()) {
					mRestart.setVisible(true);
					ro.send(new byte[]{BT_DISPLAY_RESTART});
					break;
				}
				
				switch (action) {
					case Canvas.UP: 	mRestart.previous(); 						break;
					case Canvas.DOWN: 	mRestart.next();							break;
					case Canvas.FIRE:	mRestart.select();						break;
				}
				break;
			case EXPLODE:
				// During an explosion, keys only work while the pause menu is shown.
				if ( mGame.isVisible()) {
					super.removePauseButton();
					switch (action) {
						case Canvas.UP: 	mGame.previous(); 						break;
						case Canvas.DOWN: 	mGame.next();						break;
						case Canvas.FIRE:	mGame.select();						break;
					}
				}
				break;
			case GAME:
				if ( mGame.isVisible()) {
					super.removePauseButton();
					switch (action) {
						case Canvas.UP: 	mGame.previous(); 						break;
						case Canvas.DOWN: 	mGame.next();						break;
						case Canvas.FIRE:	mGame.select();						break;
					}
					break;
					
				} 
				// soft keys: pause menu
				else if ( keyCode==Config.SOFTKEY1 || keyCode==Config.SOFTKEY2) {
					ro.send(new byte[]{BT_MENU});
					nextState=GAME;
					mGame.setVisible(true);
					super.removePauseButton();
					break;
				}

				// Aiming and firing work only on the local player's turn.
				if (activeSide == LOCAL) {

					switch (action) {
						case Canvas.UP:
							// Pressing up on the top row moves focus to the ship strip, but only
							// if `sm` has other ships to browse. Down moves focus back to the
							// field, and left and right then browse ships instead of moving the
							// cursor.
							if (pfRemote.selectedY == 0 &&
									(sm.hasNext() || sm.hasPrevious())) {
								sm.setActive(true);
								pfRemote.selectedElement.setSelected(false);
							} else
								pfRemote.up();
							break;
						case Canvas.DOWN:
							if ( sm.isActive()) {
								sm.setActive(false);
								pfRemote.selectedElement.setSelected(true);
							} else
								pfRemote.down();
							break;
						case Canvas.LEFT:
							if (sm.isActive())
								sm.previous();
							else
								pfRemote.left();
							break;
						case Canvas.RIGHT:
							if (sm.isActive())
								sm.next();
							else
								pfRemote.right();
							break;
						case Canvas.FIRE:
							// Only cells still in the WATER state can be fired at. In two-player
							// mode the target goes to the peer as BT_SET x y, and this side waits
							// in BT_WAIT until receive() gets the result.
							if (pfRemote.selectedElement.getState() == Element.WATER) {
								if ( mode==TWO_PLAYER) {
									ro.send(new byte[]{BT_SET, (byte) pfRemote.selectedX, (byte) pfRemote.selectedY});
									state = BT_WAIT;
									gameMsg = "";
								} else if ( mode == ONE_PLAYER && !testShareware()) {
									tmpShip = pfRemote.fire();
									if (tmpShip != null) {
										pfRemote.selectedElement.explode();
										state = EXPLODE;
										nextState = GAME;
										nextSide = LOCAL;
										stopSleep();
										// A nonzero hitCounter means the ship still has cells
										// left, so it is "Hit". Zero means it has sunk, and the
										// game ends when all of `smRemote` is gone. After a hit
										// `nextSide` stays LOCAL; a miss hands the turn to REMOTE.
										if (tmpShip.hitCounter != 0) {
											gameMsg = "Hit !!";
										} else {
											gameMsg = "Ship destroyed";
											if (smRemote.isGameOver()) {
												nextState = GAME_OVER;
											}
										}
									} else {
										pfRemote.selectedElement.water();
										state = EXPLODE;
										nextState = GAME;
										nextSide = REMOTE;
										Config.soundWater();
										gameMsg = "Water";

									}
								}
							}
							break;
					}
				}
				break;
			case BT_SEARCHING:
				// Both soft keys or fire cancel the search and return to the menu.
				if ( keyCode==Config.SOFTKEY1 || keyCode==Config.SOFTKEY2 || action==Canvas.FIRE) {
					btg.stop();
					state=MENU;
				}
				break;
			case BT_FAILED:
				// Any key leaves the failure screen.
				btg.stop();
				state=MENU;
				break;
			case BT_WAIT_PLACING:
				if ( keyCode==Config.SOFTKEY1 || keyCode==Config.SOFTKEY2) {
					ro.send(new byte[]{BT_MENU});
					nextState=BT_WAIT_PLACING;
					mGame.setVisible(true);
					super.removePauseButton();
				} else if ( mGame.isVisible()) {
					switch (action) {
						case Canvas.UP: 	mGame.previous(); 						break;
						case Canvas.DOWN: 	mGame.next();						break;
						case Canvas.FIRE:	mGame.select();						break;
					}
				}
				break;

			case LOADING:
				break;
			case BUY:
				// The purchase screen passes both the raw key and the game action to the buyer.
				Game.buyer.keyPressed(keyCode,action);
				break;
			case BT_WAIT:
				break;
			case SPLASH:
				// A key press ends the splash wait early.
				stopSleep();
				break;
		}
		
		repaint();
	}
	
	/*
	 * Shareware Key Counter prüfen 
	 */
	
	public boolean testShareware() {
		// Example: starting from 20, the first 19 calls return false. The 20th brings the count to
		// 0, switches to SHAREWAREINFO, restarts the text and raster, and returns true.
		if ( shotCounter!=-1) {
			shotCounter--;
			if ( shotCounter==0) {
				state=SHAREWAREINFO;
				Config.soundStart();
				st.reset();
				br.reset();
				return true;
				
			}
		}
		return false;
	}
	
	/**
	 * Sleep Helper
	 * @param millis
	 */
	public void sleep ( long millis) {
		// The wait runs in 100 ms slices so that stopSleep() can end it within one slice. Because
		// of integer division, 3000 gives up to 30 slices and anything below 100 gives none.
		sleep = true;
		for ( int i=0; i<(millis/100) && sleep; i++) {
			try {
				Thread.sleep(100);
			} catch ( InterruptedException ix) { }
		}
	}
	
	/**
	 * ends sleep
	 */
	public void stopSleep() {
		sleep = false;
	}
	
	/**
	 * REmote Ereignis
	 */
	public void remoteEvent() {
		// pf.ki() picks and fires the computer's shot on the local field. It returns the ship hit,
		// or null on a miss. A hit keeps the turn on REMOTE and keeps a pending GAME_OVER; a miss
		// hands the turn back to LOCAL.
		tmpShip = pf.ki();
		if (tmpShip != null) {
			tmpShip.explode();
			state=EXPLODE;
			nextSide=REMOTE;
			stopSleep();
			if ( nextState!=GAME_OVER) 
				nextState=GAME;
		} else {
			Config.soundWater();
			state = EXPLODE;
			nextState = GAME;
			nextSide = LOCAL;
		}
	}
	
	/**
	 * Paint Handler
	 */
	
	public void paint( Graphics g_) {
		
		// While exchange() has set `titelImage` to null, this returns before anything is drawn.
		Graphics g = super.startPaint(g_);
		
		if ( titelImage==null) return;
		g.drawImage(titelImage,0,0,Graphics.TOP|Graphics.LEFT);
		
		switch ( state) {
			case GAME:
			case EXPLODE:
				// The pause menu replaces the board and messages.
				if ( mGame.isVisible()) {
					g.setFont(Config.MENU_FONT);
					mGame.paint(g,Config.GAME_MENU_Y);
					break;
					
				}
				sm.paint(g,Config.SHIP_BASELINE);

				g.setColor(Config.MSG_COLOR);
				g.setFont(Config.MENU_FONT);
				// On the opponent's turn, the local field is shown so incoming shots are visible.
				// On the local turn, `pfRemote` is shown for aiming.
				if ( activeSide==REMOTE) {
					if ( mode==ONE_PLAYER) {
						g.drawString("Computers Turn",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
					}
					else {
						g.drawString("Remotes Turn",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
					}
					pf.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
				}
				else {
					if ( gameMsg!="")
						g.drawString(gameMsg,Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
					else
						g.drawString("Your Turn",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
					pfRemote.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
				}
				// While the ship strip has focus, arrows mark that there are more ships to the
				// right or left.
				if ( sm.isActive()) {
					if ( sm.hasNext())
						g.drawImage(rightImage, Config.SCREENWIDTH , Config.SHIP_BASELINE, Graphics.BOTTOM|Graphics.RIGHT);
					if ( sm.hasPrevious())
						g.drawImage(leftImage, 0 , Config.SHIP_BASELINE, Graphics.BOTTOM|Graphics.LEFT);
				}
				break;
			case MENU:
				g.setFont(Config.MENU_FONT);
				m.paint(g,Config.MAIN_MENU_Y);
				mOpt.paint(g,Config.MAIN_MENU_Y);
				break;
			case HELP:
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.setClip(0,0,Config.SCREENWIDTH,Config.SCREENHEIGHT);
				g.drawString("Help",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				g.setColor(0xFFFFFF);
				// The help text is clipped to the area below HELP_Y, and the title above is drawn
				// with the full-screen clip.
				g.setClip(0,Config.HELP_Y,Config.SCREENWIDTH,Config.SCREENHEIGHT-Config.HELP_Y);
				stHelp.paint(g);
				break;
			case PLACE:
				if ( mGame.isVisible()) {
					g.setFont(Config.MENU_FONT);
					mGame.paint(g,Config.GAME_MENU_Y);
					break;
					
				} 
				pf.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
				tmpShip.paint(g,0,Config.SHIP_BASELINE);
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.drawString("Place Ship",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				break;
			case SHAREWAREINFO:
				sm.paint(g,Config.SHIP_BASELINE);
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MENU_COLOR);
				g.drawString("Shareware Limit", Config.SCREENWIDTH/2,Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				// The opponent field is centred at the bottom of the screen. The scroll text
				// appears only after the raster finishes, clipped to that same rectangle.
				pfRemote.paint(g,(Config.SCREENWIDTH-pf.width)/2,Config.SCREENHEIGHT-pf.height);
				br.paint(g);
				if ( br.isFinished()) {
					g.setClip((Config.SCREENWIDTH-pf.width)/2,(Config.SCREENHEIGHT-pf.height),pf.width,pf.height);
					g.setFont(Config.MENU_FONT);
					g.setColor(0xFFFFFF);
					st.paint(g);
				}
				break;
			case GAME_OVER:
					
					g.setColor(Config.MSG_COLOR);
					g.drawString("Game Over", Config.SCREENWIDTH/2,Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
					// `activeSide` here is the side that fired the last shot. REMOTE shows the
					// local field and a losing message; LOCAL shows "You've won".
					if ( activeSide==REMOTE)
						pf.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
					else
						pfRemote.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
					sm.paint(g,Config.SHIP_BASELINE);
					br.paint(g);
					if ( br.isFinished()) {
						g.setColor(Config.MENU_COLOR);
						if ( mRestart.isVisible()) {
							mRestart.paint(g, Config.GAME_MENU_Y);	
						} else {
							if ( activeSide==REMOTE) {
								if ( mode==ONE_PLAYER) {
									// The y value SCREENHEIGHT - pf.height + pf.height/2 is the
									// middle of the bottom-aligned field. Example: height 320 and
									// field 200 give 220.
									g.drawString("Computer wins", Config.SCREENWIDTH/2,(Config.SCREENHEIGHT-pf.height+pf.height/2),Graphics.TOP|Graphics.HCENTER);
								} else {
									g.drawString("You've lost", Config.SCREENWIDTH/2,(Config.SCREENHEIGHT-pf.height+pf.height/2),Graphics.TOP|Graphics.HCENTER);
								}
							} else {
								g.drawString("You've won", Config.SCREENWIDTH/2,(Config.SCREENHEIGHT-pf.height+pf.height/2),Graphics.TOP|Graphics.HCENTER);
							}
						}
					}
					
				break;
			case LOADING:
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.drawString("Loading..",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				break;
			case BT_SEARCHING:
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.drawString("Two Players",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				g.setColor(Config.MENU_COLOR);
				g.drawString("Searching..",Config.SCREENWIDTH/2, Config.MAIN_MENU_Y,Graphics.TOP|Graphics.HCENTER);
		
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				g.drawString(BTInfoMsg,Config.SCREENWIDTH/2,Config.MAIN_MENU_Y+Config.MENU_FONT.getHeight(),Graphics.TOP|Graphics.HCENTER);
				
				// The bar is as wide as "Searching.." in the small font and half a line high. The
				// black frame sits one pixel outside it. Example: percent 100 fills w/2.
				int w = g.getFont().stringWidth("Searching..");
				int h = g.getFont().getHeight()/2;
				
				g.setColor( 0x000000);
				g.drawRect(Config.SCREENWIDTH/2-w/2-1, Config.MAIN_MENU_Y+2*Config.MENU_FONT.getHeight()-1,w+1,h+1);
				
				g.setColor( 0xFF0000);
				g.fillRect(Config.SCREENWIDTH/2-w/2, Config.MAIN_MENU_Y+2*Config.MENU_FONT.getHeight(),w*percent/200,h);
				break;
			case BT_FAILED:
				g.setFont(Config.MENU_FONT);
				g.drawString("Two Players",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				g.setColor(Config.MSG_COLOR);
				g.drawString(BTResultMsg, Config.SCREENWIDTH/2,Config.MAIN_MENU_Y,Graphics.TOP|Graphics.HCENTER);
				break;	
			case BT_WAIT_PLACING:
				if ( mGame.isVisible()) {
					mGame.paint(g,Config.GAME_MENU_Y);
					break;
					
				} 
				pfRemote.paint(g,Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
				sm.paint(g, Config.SHIP_BASELINE);
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.drawString("Waiting for remote..",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				
								
				break;
			case BUY:
				g.setFont(Config.MENU_FONT);
				g.setColor(Config.MSG_COLOR);
				g.drawString("Buy",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				g.setColor(0xFFFFFF);
				Game.buyer.paint(g);
				break;
			case BT_WAIT:
				g.setColor(Config.MSG_COLOR);
				g.setFont(Config.MENU_FONT);
				g.drawString("waiting",Config.SCREENWIDTH/2, Config.GAME_MSG_Y,Graphics.TOP|Graphics.HCENTER);
				pfRemote.paint(g, Config.PLAYFIELD_X,Config.PLAYFIELD_Y);
				sm.paint(g, Config.SHIP_BASELINE);
				break;
			case SPLASH:
				break;
		}
		
		super.stopPaint(g);
	}
	
	/**
	 * startNewgame
	 */
	
	public void startNewGame( int[] ships) {
		// A new game resets every per-game field and enters placement with the first type at 0,0.
		// `ships` must hold at least one entry. The thread is restarted last so drawing resumes on
		// the reset state.
		state 				= PLACE;
		nextState			= 0;
		activeSide			= LOCAL;
		mGame.setVisible(false);
		mRestart.setVisible(false);
		// The soft-key label reads "Place All" because soft key 1 places the remaining ships in
		// PLACE.
		super.addPauseButton("Place All");
		
		shipsToPlace		= ships;
		shipCounter 		= 0;
		shotCounter 		= 20;
		
		gameMsg = "";
		pf.removeShips();
		pfRemote.removeShips();
		pfRemote.selectedElement.selected=false;
		
		sm.removeAll();
		smRemote.removeAll();
		
		tmpShip = new Ship(0,0,ships[0]);
		br.reset();
		try {
			pf.setShip(tmpShip);
		} catch ( Exception e) {}
		pf.selectedElement.select(false);
		
		
		startThread();
	}
	
	/**
	 * Zufälliges Plazieren für ai
	 */
	 
	public void autoPlace( int[] types, PlayField playField) {
		// On the local field, placement resumes at `shipCounter` so that ships already placed by
		// hand stay. The opponent field is filled from index 0.
		int i=0;
		if ( playField==pf) {
			i=shipCounter;
		} 
			
		for ( ;i<types.length;i++) {
			// The shift by one clears the sign bit before the modulo. This keeps ix and iy in 0..8
			// and ir in 0..99, so a ship is rotated about half the time.
			int ix = (random.nextInt() >>> 1) % 9;
			int iy = (random.nextInt() >>> 1) % 9;
			int ir = (random.nextInt() >>> 1) % 100;
			tmpShip 		= new Ship(ix,iy,types[i]);
			if ( ir<50)		tmpShip.rotate();
			try {
				playField.setShip(tmpShip);
				if ( tmpShip.getElementState()==Element.PLACE_VALID) {
					if ( playField == pf)
						sm.add( tmpShip);
					else
						smRemote.add(tmpShip);
					playField.fixShip(tmpShip);
				}
				else {
					// A failed or invalid spot is undone, and i is decremented so the same type is
					// retried. There is no limit on retries.
					playField.removeShip(tmpShip);
					i--;
				}
			} catch ( Exception e) {
				playField.removeShip(tmpShip);
				i--;
			}
		}
	}
	
	/**
	 * Neues Schiff Plazieren
	 */
	public void placeNewShip() {
		// After the last ship, a random fleet is placed on `pfRemote` in either mode and that
		// field is reset to WATER. Then either play starts or the placement handshake with the
		// peer runs. Otherwise the next type appears at 0,0.
		shipCounter++;
		if ( shipCounter>=shipsToPlace.length){
			autoPlace(shipsToPlace,pfRemote);
			pfRemote.clear(Element.WATER);
			if ( mode==TWO_PLAYER) {
				
				if (lastBTCommand == BT_PLACEFINISHED) {
					state 			= GAME;
					ro.send(new byte[]{BT_GAME});
					if (connectState == BTGame.CONNECT_AS_SERVER) {
						activeSide 		= LOCAL;
					} else {
						activeSide = REMOTE;
					}
				} else {
					state = BT_WAIT_PLACING;
					ro.send(new byte[]{BT_PLACEFINISHED});
				}
			}
			else {
				state = GAME;
			}
		}
		else {
			tmpShip = new Ship(0,0,shipsToPlace[shipCounter]);
			try {
				pf.setShip(tmpShip);
				Config.soundSelect();
			} catch ( Exception e) {}
		}
	}
	
	/**
	 * Menuenauswahl
	 * @param mi
	 */
	
	public void select(MenuItem2 mi) {
		
		Config.soundSelect();
		
		// Items are matched by reference, so each MenuItem2 field must stay the same object that
		// was added in jbInit().
		if ( mi==start1Item) {
			// The background loads under LOADING before startNewGame() switches to PLACE.
			exchange("/bg.png",LOADING);
			mode 				= ONE_PLAYER;
			startNewGame(allShips);
			m.setVisible(false);
			Config.soundStart();
		} else 
		if ( mi==buyItem) {
			exchange("/help.png",BUY);
		} else 
		if ( mi==sendItem) {
			Game.display.setCurrent(Game.form);		
		} else 
		if ( mi==start2Item) {
			connectState = 0;
			// One BTGame is created and reused on later searches. Once set as listener, this
			// object receives connected(), info(), error() and the no-device or no-service
			// callbacks.
			if ( btg==null) btg = new BTGame("BT-BATTLE");
			state = BT_SEARCHING;
			percent = 0;
			btg.setListener(this);
		} else {
		if ( mi==helpItem) {
			stHelp.reset();
			startThread();
			exchange("/help.png",HELP);
			
		} else 
		if ( mi==exitItem) {
			
			Config.stopAllSounds();
			Game.quitApp();
		} else 
		if ( mi==contItem) {
			ro.send(new byte[]{BT_CONT});
			// Continue tells the peer to resume and restores the screen that was saved in
			// `nextState` when pausing.
			state 				= nextState;
			mGame.setVisible(false);
			super.addPauseButton("Pause");
		} else 
		if ( mi==backItem) {
			// Back tells the peer to exit too. In two-player mode it also stops the link and the
			// search object before returning to the title.
			ro.send(new byte[]{BT_EXIT});
			mGame.setVisible(false);
			if( mode == TWO_PLAYER) {
				ro.stop();
				btg.stop();
			}
			m.setVisible(true);
			exchange("/titel.png",MENU);
		} else
		if ( mi==optionen) {
			m.setVisible(false);
			mOpt.setVisible(true);
			mOpt.setSelectedItem(0);
		}  else
		if ( mi==backOptItem) {
			m.setVisible(true);
			mOpt.setVisible(false);
		} else 
		if ( mi==vibItem) {
			vibOption=!vibOption;
			if ( vibOption)
				vibItem.text = "Vibration [on]";
			else
				vibItem.text = "Vibration [off]";
		} else 
		if ( mi==soundItem) {
			soundOption=!soundOption;
			if ( soundOption) {
				soundItem.text = "Sound [on]";
				Config.startSoundTitel();
			}
			else {
				soundItem.text = "Sound [off]";
				Config.stopAllSounds();
			}
		} else 
		if ( mi==newGameItem) {
			// BT_RESTART makes the peer call startNewGame() too, so both sides start placing
			// together.
			ro.send(new byte[]{BT_RESTART});
			mRestart.setVisible(false);
			startNewGame(allShips);
		} else 
		if ( mi==newGameBackItem) {
			// Declining a new game tells the peer to exit, then waits up to 300 ms before stopping
			// the link.
			ro.send(new byte[]{BT_EXIT});
			mRestart.setVisible(false);
			sleep(300);
			if( mode == TWO_PLAYER) {
				ro.stop();
				btg.stop();
			}
			exchange("/titel.png",MENU);
		}
		
		}
	}
	
	/**
	 * Raster Finished
	 */
	public void rasterFinished( BlendRaster raster) {
		
	}

	/**
	 * Scroll Text Finished
	 */
	public void scrollFinished( ScrollText text) {
		// This runs when either scroll text ends. It returns to the menu and closes the Bluetooth
		// link in two-player mode.
		mGame.setVisible(false);
		m.setVisible(true);
		exchange("/titel.png",MENU);
		if ( mode==TWO_PLAYER) { 
			ro.stop();
			btg.stop();
		}
	}
	
	public void animationFinished() {
		// Whenever this is called, the pending screen and turn become current. The message is
		// cleared when the turn passes to the opponent.
		state = nextState;
		activeSide = nextSide;
		if  ( nextSide == REMOTE) gameMsg=""; 
	}
	
	private void exchange( String name, int nstate) {
		boolean running = false;
		// `nextState` is set before loading, and `state` shows LOADING while the image loads. The
		// thread is restarted only if it was running before.
		nextState		= nstate;
		if ( super.runner!=null) {
			running = true;
			stopThread();
		}
		state			= LOADING;
		repaint();
		// serviceRepaints() forces the LOADING screen to be drawn before the slow image load.
		serviceRepaints();
		// The old image is released and Config.gc() runs before the new image is created. If
		// loading fails, `titelImage` stays null and paint() draws nothing.
		titelImage=null;
		Config.gc();
		try {
			titelImage 	= Image.createImage(name);
		} catch ( IOException iox) {
			iox.printStackTrace();
		}
		
		state = nstate;
		if ( running) {
			startThread();
		}
	}
		
	public void connected(L2CAPConnection conn, int state) {
		
		// The `state` parameter is the connection role, not the screen. It hides the field and is
		// stored in `connectState`.
		connectState = state;
		Config.soundStart();
		
		mode = TWO_PLAYER;
		// The link is started with this object as its listener, so peer messages arrive in
		// receive() and link failures in remoteError().
		ro.start(conn,this);
		exchange("/bg.png",PLACE);
		startNewGame(allShips);	
	}
		
	public void info(String msg) {
		// The info text is painted at once through serviceRepaints() so it shows during the
		// search.
		BTInfoMsg=msg;
		repaint();
		serviceRepaints();
	}
	
	public void error ( String msg) {
		// Errors are ignored in BT_FAILED. Otherwise a modal alert with no timeout is shown, and
		// the display returns to this canvas once the alert is dismissed, on the menu screen.
		if (state != BT_FAILED) {
			Alert a = new Alert("Error", msg, null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			Game.display.setCurrent(a, this);
			exchange("/titel.png", MENU);
		}
	}
	
	public void noDeviceFound() {
		BTInfoMsg="No BT device";
		repaint();
		serviceRepaints();
	}
	
	public void noServiceFound() {
		BTInfoMsg="No service found";
		repaint();
		serviceRepaints();
	}

	public void receive(byte[] data,int length) {
		System.out.print("Receive ->");
		// A null buffer or an empty message is dropped, and a length past the end of the buffer is
		// clamped to the buffer size.
		if ( data==null) return;
		if ( length>data.length) length = data.length;
		if ( length<1) return;
		// Pause traffic does not overwrite `lastBTCommand`, so a BT_PLACEFINISHED survives the
		// peer pausing and resuming.
		if ( data[0]!=BT_MENU && data[0]!=BT_CONT) lastBTCommand = data[0];
		for ( int i=0; i<length;i++)
			System.out.print("["+data[i]+"] ");
		switch ( data[0] ) {
			case BT_MENU:
				// During an explosion, `nextState` already holds the screen to return to, so it is
				// kept.
				if ( state!=EXPLODE) nextState = state;
				mGame.setVisible(true);
				super.removePauseButton();
				break;
			case BT_CONT:
				mGame.setVisible(false);
				super.addPauseButton("Pause");
				break;
			case BT_EXIT:
				mRestart.setVisible(false);
				mGame.setVisible(false);
				ro.stop();
				btg.stop();
				exchange("/titel.png",MENU);
				break;
			case BT_DISPLAY_RESTART:
				mRestart.setVisible(true);
				break;
			case BT_SET:
				// The peer's shot must carry both coordinates in 0..9. Anything else is ignored,
				// as is an index the field rejects.
				if ( length<3 || data[1]<0 || data[2]<0 || data[1]>9 || data[2]>9) break;
				try {
					pf.setSelectedElement(data[1],data[2]);
				} catch ( ArrayIndexOutOfBoundsException e) {
					break;
				}
				pf.selectedElement.selected=false;
				// The peer's shot lands on the local field. The result is sent back as BT_HIT,
				// BT_SINK, BT_WON (when all of `sm` is gone) or BT_HIT_WATER. On a hit the turn
				// stays with the peer.
				tmpShip = pf.fire();
				if ( tmpShip!=null) {
					tmpShip.explode();
					Config.vibrate(200);
					state=EXPLODE;
					nextSide = activeSide;
					stopSleep();
					if ( tmpShip.hitCounter>0) {
						nextState=GAME;
						ro.send(new byte[]{BT_HIT});
					}
					else {
						if ( sm.isGameOver()) {
							nextState=GAME_OVER;
							ro.send(new byte[]{BT_WON});
						} else {
							nextState=GAME;
							ro.send(new byte[]{BT_SINK});
						}
					}
				} else {
					pf.selectedElement.water();
					ro.send(new byte[]{BT_HIT_WATER});
					state = EXPLODE;
					nextState = GAME;
					nextSide = LOCAL;
				}
				break;
			case BT_HIT_WATER:
				// These replies answer this side's own BT_SET and mark the aimed cell on
				// `pfRemote`. Shots count against the shareware limit here; at the limit the reply
				// is dropped and the shareware screen shows.
				if ( !testShareware()) {
					Config.soundWater();
					gameMsg = "Water";
					pfRemote.selectedElement.water();
					pfRemote.selectedElement.setState(Element.HIT_WATER);
				    nextSide = REMOTE;
					
					state = EXPLODE;
					nextState = GAME;
				}
				break;
			case BT_HIT:
				if ( !testShareware()) {
					gameMsg = "Hit !!";
					pfRemote.selectedElement.setState(Element.HIT);
					pfRemote.selectedElement.explode();
					nextState = GAME;
					state=EXPLODE;
					nextSide = LOCAL;
				}
				break;
			case BT_SINK:
				if ( !testShareware()) {
					gameMsg = "Ship destroyed";
					pfRemote.selectedElement.setState(Element.HIT);
					pfRemote.selectedElement.explode();
					nextState = GAME;
					state=EXPLODE;
					nextSide = LOCAL;
				}
				break;
			case BT_WON:
				// The peer has lost its last ship. `activeSide` is still LOCAL, so the game-over
				// screen says "You've won".
				state=GAME_OVER;
				break;
			case BT_GAME :
				// BT_GAME arrives when this side finished placing first. The server fires first
				// here as well.
				state=GAME;
				if ( connectState == BTGame.CONNECT_AS_SERVER)
					activeSide = LOCAL;
				else 
					activeSide = REMOTE;
				break;
			case BT_RESTART :
				mRestart.setVisible(false);
				startNewGame(allShips);
				break;
		}
	}
	
	public void remoteError( String msg) {
			// A link failure shows a modal alert with no timeout and returns to the title menu.
			Alert a = new Alert("Remote Error:", msg, null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			Game.display.setCurrent(a, this);
			exchange("/titel.png",MENU);
	}

	/**
	 * BuyFinished
	 */
	public void buyFinished(int state) {
		// The parameter hides the `state` field. Code 1 does nothing, 2 calls Config.noBuy(), 3
		// returns to the menu and 4 quits.
		if (state == 1) {
		}
		else if( state == 3) {
			exchange("/titel.png",MENU);
		} else
		if ( state == 2) {
			Config.noBuy();
		}
		else if ( state == 4) {
			Game.quitApp();
		}
	}
}

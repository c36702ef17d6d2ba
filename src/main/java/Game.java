/*
 * MIDlet entry point that builds the game's shared objects once and exposes them through static
 * fields. The constructor creates Config, the send form, the Displayable and a Buyer, using the
 * WMA variant when Buyer.isWMAPresent is true, and makes the Displayable the buyer's listener.
 * startApp then fetches the Display and shows the Displayable. Game.display stays null until
 * startApp, so code that uses it must run after that.
 */
import de.pritavio.GameAPI.Buyer;
import de.pritavio.GameAPI.BuyerWMA;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet
{   
    public static Game instance = null;
    public static Displayable displayable = null;
    public static Send2FriendForm form = null;
    public static Display display = null;
    static Buyer buyer = null;
    Config config;

    public Game()
    {
        instance = this;
        config = new Config();
        form = new Send2FriendForm();
        displayable = new Displayable();
        if(Buyer.isWMAPresent())
        {
            buyer = new BuyerWMA(Config.GAME_NAME,Config.SMS_TXT,Config.SOFTKEY1,Config.SOFTKEY2,66,displayable);
        }
        else
        {
            buyer = new Buyer(Config.GAME_NAME,Config.SMS_TXT,Config.SOFTKEY1,Config.SOFTKEY2,66,displayable);           
        }
        buyer.setListener(displayable);
    }
    
    public void startApp()
    {
        display = Display.getDisplay(this);
        display.setCurrent(displayable);
    }

    public void pauseApp()
    {
    }
    
    public void destroyApp(boolean unconditional)
    {
    }
    
    /**
     * instance is cleared afterwards, so a second call fails on null.
     */
    public static void quitApp()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}

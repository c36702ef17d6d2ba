/*
 * Holds shared static screen, key, font and layout settings, plus helpers to pause for garbage
 * collection, probe for the Bluetooth API and open a web page.
 */
import javax.microedition.lcdui.Font;

public class Config extends ConfigSound
{
    public static int SCREENWIDTH = 240;
    public static int SCREENHEIGHT = 320;
    
    public static final String SMS_TXT = "sw 91111078";

    public static final int SOFTKEY1 = -6;
    public static final int SOFTKEY2 = -7;    

    public static Font MENU_FONT = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
    /**
     * Computed once at class load, so replacing MENU_FONT later leaves this size stale.
     */
    public static int MENU_SIZE = MENU_FONT.getSize();
    
    public static final int MAIN_MENU_Y = 66;
    public static final int GAME_MENU_Y = 161; 
    public static final int SHIP_BASELINE = 72;
    public static final int GAME_MSG_Y = 9;
    public static final int PLAYFIELD_X = 10,PLAYFIELD_Y = 90;
    public static final int HELP_Y = 40;
    
    public static void gc()
    {
        System.gc();
        try 
        {
            // Gives the collector time to run; an interrupt just ends the wait early.
            Thread.sleep(100);
        } catch (InterruptedException ix) 
        {
        }        
    }



    public static boolean isBTAPIPresent()
    {
        try
        {
            // A missing API surfaces as either exception type, and both give false.
            Class.forName("javax.bluetooth.DiscoveryListener");
            return true;
        } catch (ClassNotFoundException nf)
        {
            return false;
        } catch (NoClassDefFoundError nc)
        {
            return false;
        }
    }
    public static void noBuy()
    {
        try
        {
            // Needs Game.instance set first; any failure, including a null instance, is swallowed
            // silently.
            Game.instance.platformRequest("http://wap.distributor.example/62/");
        } catch (Exception e)
        {
            
        }
    }
}

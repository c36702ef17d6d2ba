/**
 * Holds fixed colours, the game name and a shareware value as compile-time constants.
 */
public class ConfigGeneric 
{
    public static final int SPLASHCOLOR = 0xff0000;
    
    public static final int MENU_COLOR = 0x40;
    
    public static final int MSG_COLOR = 0x543F26;
    
    public final static String GAME_NAME = "BT-BATTLE";
    
    public final static int  SHAREWARE = 20;
}

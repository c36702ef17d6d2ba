/*
 * Plays the game's short sound effects and vibration through static methods that share one cached
 * Player. Each soundX method names a resource and content type and passes them to playSound, which
 * does nothing while Displayable.soundOption is off. When the same resource is asked for again it
 * reuses the cached player; otherwise it closes that player and builds a new one through
 * createSound. createSound reads the resource through the class of the registered instance, so a
 * ConfigSound must be constructed before any sound can play.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class ConfigSound extends ConfigGeneric
{
    static Player actualPlayer = null;
    static String actualSoundName = null;
    static ConfigSound instance = null;
    public final static boolean hasVib = true;
   
    /**
     * Registers the instance that createSound uses to load resources.
     */
    public ConfigSound()
    {
        instance = this;
    }
    
    public static void stopAllSounds()
    {
        try
        {
            if(actualPlayer!=null) actualPlayer.stop();
        }catch (MediaException mex)
        {
        }
    }
    public static void soundSelect()
    {
        playSound("/select.mid","audio/midi",1);
    }
    
    public static void soundStart()
    {
        playSound("/start.mid","audio/midi",1);
    }
    
    public static void soundWater()
    {
        playSound("/water.mid","audio/midi",1);
    }
    public static void soundExplode()
    {
        playSound("/explo.amr","audio/amr",1);
    }

    /**
     * Needs Game.display, which is set in Game.startApp.
     */
    public static void vibrate(int millis)
    {
        if(Displayable.vibOption)
            Game.display.vibrate(millis);
    }
    public static void startSoundTitel()
    {
    }
    

        
    /**
     * Any failure, such as a missing resource, a null instance or an unsupported type, is caught
     * and gives null, and playSound then returns without sound.
     */
    private static Player createSound(String name,String type,int loops)
    {
	try 
        {
            InputStream is = instance.getClass().getResourceAsStream(name);
            
            Player actp = Manager.createPlayer(is,type);

            actp.realize();
            actp.setLoopCount(loops);
            actp.realize();
            return actp;

	} 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
	return null;
    }
    
    public static void playSound(String name,String type,int loops)
    {
        if(!Displayable.soundOption) return;
	try 
        {
            // Es muss ein neuer Sound erzeugt werden
            if(actualPlayer!=null)
            {
                // type and loops only take effect when a player is built; asking again for the
                // same name with another loop count reuses the old player unchanged.
                if(actualSoundName.compareTo(name)!=0)
                {
                    actualPlayer.deallocate();
                    actualPlayer.close();
                    actualPlayer=null;
                    actualPlayer=createSound(name,type,loops);
                    actualSoundName =name;
                }
            }
            if(actualPlayer==null)
            {
                actualPlayer=createSound(name,type,loops);
                actualSoundName =name;
            }
            if(actualPlayer==null) return;
            // 400 = Start
            if(actualPlayer.getState()==Player.STARTED)
            {
                // A player that is still playing is stopped and rewound, so each call starts the
                // sound from the beginning.
                actualPlayer.stop();
                actualPlayer.setMediaTime(0);
            }
            actualPlayer.start();
	} 
        catch (MediaException e) 
        {
            e.printStackTrace();
	} 
    }    
}

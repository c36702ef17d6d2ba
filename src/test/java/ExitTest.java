/*
 * Picks EXIT from the main menu of the shared game and checks that Game.instance is cleared and
 * that any sound player has left the STARTED state.
 */
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class ExitTest
{
    @Test
    public void exitStopsTheSoundsAndEndsTheMidlet() throws Exception
    {
        Phone.start();
        Phone.menu("EXIT");
        assertNull(Game.instance);
        if (ConfigSound.actualPlayer != null)
            assertNotEquals(Player.STARTED, ConfigSound.actualPlayer.getState());
    }
}

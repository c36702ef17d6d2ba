/*
 * Starts the game through Phone, which waits past the splash until the main menu shows. It then
 * checks that the menu is visible with exactly these seven item texts in this order, and that one
 * paint completes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest
{
    @Test
    public void splashPassesToTheMainMenu() throws Exception
    {
        Displayable d = Phone.start();
        assertEquals(Displayable.MENU, d.state);
        assertTrue(d.m.isVisible());
        String[] items = {"One Player", "Two Players", "Optionen", "Send2Friend", "Help", "Buy", "EXIT"};
        assertEquals(items.length, d.m.getNumberOfItems());
        for (int i = 0; i < items.length; i++)
            assertEquals(items[i], d.m.getItem(i).text);
        Phone.paint(1);
    }
}

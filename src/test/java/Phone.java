import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the game as MicroEmulator starts it (headless, one MIDlet a JVM)
 * and drives its Displayable with keys and paints, as the phone would.
 */
public class Phone
{
    static Displayable d;
    static Image screen;

    public static Displayable start() throws Exception
    {
        if (d == null)
        {
            Headless.main(new String[] {"--usesystemclassloader", "Game"});
            d = Game.displayable;
            screen = Image.createImage(Config.SCREENWIDTH, Config.SCREENHEIGHT);
            waitFor("main menu", () -> d.state == Displayable.MENU);
        }
        return d;
    }

    /** a game action (Canvas.UP, FIRE, ...) pressed on the phone's keypad */
    public static void key(int action)
    {
        d.keyPressed(d.getKeyCode(action));
    }

    public static void softKey(int keyCode)
    {
        d.keyPressed(keyCode);
    }

    public static void paint(int times)
    {
        for (int i = 0; i < times; i++)
            d.paint(screen.getGraphics());
    }

    /** paints until the condition holds, as the phone's screen does */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " (state " + d.state + ")");
            paint(1);
            Thread.sleep(5);
        }
    }

    /** selects the menu item with this text from the main menu */
    public static void menu(String text) throws Exception
    {
        while (d.m.previous());
        while (!d.m.getSelectedItem().text.equals(text))
            if (!d.m.next()) throw new AssertionError("no menu item " + text);
        key(Canvas.FIRE);
    }
}

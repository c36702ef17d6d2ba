import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the game as MicroEmulator starts it (headless, one MIDlet a JVM)
 * and drives its Displayable with keys and paints, as the phone would.
 */
public class Phone
{
    /**
     * MicroEmulator runs one MIDlet per JVM. start boots it once and every test gets the same
     * Displayable, with the state the previous test left.
     */
    static Displayable d;
    static Image screen;

    public static Displayable start() throws Exception
    {
        if (d == null)
        {
            // With the system class loader, Game and Config here are the classes the emulator
            // runs, so the tests can read their statics.
            Headless.main(new String[] {"--usesystemclassloader", "Game"});
            d = Game.displayable;
            // An off-screen image of the game's screen size that every paint draws into.
            screen = Image.createImage(Config.SCREENWIDTH, Config.SCREENHEIGHT);
            waitFor("main menu", () -> d.state == Displayable.MENU);
        }
        return d;
    }

    /** a game action (Canvas.UP, FIRE, ...) pressed on the phone's keypad */
    public static void key(int action)
    {
        // Game actions become the device's key code for them, as a real key press would.
        d.keyPressed(d.getKeyCode(action));
    }

    public static void softKey(int keyCode)
    {
        // Soft keys and '*' are raw key codes and are passed on unmapped.
        d.keyPressed(keyCode);
    }

    public static void paint(int times)
    {
        for (int i = 0; i < times; i++)
            d.paint(screen.getGraphics());
    }

    /** waits until the condition holds, painting the screen as the phone does */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws Exception
    {
        // Gives up after 20 s, and the message shows the game state for diagnosis.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + " (state " + d.state + " side " + d.activeSide + " next " + d.nextState + "/" + d.nextSide + " msg " + d.gameMsg + ")");
            // the game repaints fast only while something moves; painting faster elsewhere would race its own thread
            if (d.state == Displayable.EXPLODE || d.state == Displayable.SHAREWAREINFO || d.state == Displayable.GAME_OVER
                    || d.state == Displayable.HELP)
                paint(1);
            Thread.sleep(10);
        }
    }

    /** selects the menu item with this text from the main menu */
    public static void menu(String text) throws Exception
    {
        while (d.m.previous());
        // First goes to the top, then steps down. next returns false at the end, so an unknown
        // text fails instead of looping.
        while (!d.m.getSelectedItem().text.equals(text))
            if (!d.m.next()) throw new AssertionError("no menu item " + text);
        key(Canvas.FIRE);
    }
}

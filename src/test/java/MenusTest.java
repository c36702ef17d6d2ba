/*
 * Drives the options, help, Send2Friend, pause and buy screens of the one game instance that Phone
 * starts. The methods run in name order, so the Buy test, which ends the game, runs last. Because
 * Phone starts the game only once per JVM, each test begins wherever the previous one left off,
 * which is mostly the main menu. The console helpers capture System.out so the tests can see what
 * the game prints, such as sent SMS texts, and they poll because that output may come later.
 * waitForScreen polls the display in the same way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.pritavio.GameAPI.Buyer;

/**
 * Optionen, Help, Send2Friend, the pause menu and Buy, through the game as Game creates it.
 * Buy ends the game, so it comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest
{
    /**
     * Shared capture buffer for System.out. Nothing in this class restores the original stream, so
     * any later output in this JVM also lands here.
     */
    static ByteArrayOutputStream console = new ByteArrayOutputStream();

    /**
     * Call this before the action whose output is awaited, because it clears old text that could
     * otherwise satisfy waitForConsole. The autoflushing PrintStream makes each println reach the
     * buffer at once.
     */
    static void watchConsole()
    {
        console.reset();
        System.setOut(new PrintStream(console, true));
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds. It returns the whole captured text
     * whether or not the text appeared, so callers assert on the result and the failure message
     * shows what was printed.
     */
    static String waitForConsole(String text) throws Exception
    {
        for (int i = 0; i < 500 && console.toString().indexOf(text) == -1; i++)
            Thread.sleep(10);
        return console.toString();
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds. It then asserts that the expected screen
     * is current, so a switch that never happens fails with the actual screen.
     */
    static void waitForScreen(javax.microedition.lcdui.Displayable screen) throws Exception
    {
        for (int i = 0; i < 200 && Game.display.getCurrent() != screen; i++)
            Thread.sleep(10);
        assertSame(screen, Game.display.getCurrent());
    }

    @Test
    public void a_optionen() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("Optionen");
        assertTrue(d.mOpt.isVisible());
        assertFalse(d.m.isVisible());
        // Vibration is the first option, so FIRE toggles it. At this point both switches are
        // expected to be on, and each FIRE turns one off.
        Phone.key(Canvas.FIRE);
        assertEquals("Vibration [off]", d.vibItem.text);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals("Sound [off]", d.soundItem.text);
        Phone.paint(1);

        // Clearing the player first means the null check shows that soundSelect started nothing,
        // rather than finding a player left from earlier.
        ConfigSound.actualPlayer = null;
        Config.soundSelect();
        assertNull("no sound while Sound is off", ConfigSound.actualPlayer);
        // With the display nulled, vibrate would throw NullPointerException if it reached the
        // display. With vibration off it must return quietly, and the finally block puts the
        // display back for the rest of the run.
        Display display = Game.display;
        Game.display = null; // what would vibrate it
        try
        {
            Config.vibrate(200);
        } finally
        {
            Game.display = display;
        }

        // With Sound back on, soundSelect must now create a player.
        Phone.key(Canvas.FIRE);
        assertEquals("Sound [on]", d.soundItem.text);
        Config.soundSelect();
        assertNotNull(ConfigSound.actualPlayer);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        assertEquals("Vibration [on]", d.vibItem.text);
        // The same null-display trick in reverse: with vibration on, vibrate must reach the
        // display and throw. Reaching fail would mean it did nothing.
        Game.display = null;
        try
        {
            Config.vibrate(200);
            fail("Vibration on vibrates");
        } catch (NullPointerException e)
        {
        } finally
        {
            Game.display = display;
        }

        // Two steps down from Vibration pass Sound and land on Back. Choosing Back hides the
        // options and returns to the main menu in MENU state.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        assertEquals("Back", d.mOpt.getSelectedItem().text);
        Phone.key(Canvas.FIRE);
        assertTrue(d.m.isVisible());
        assertFalse(d.mOpt.isVisible());
        assertEquals(Displayable.MENU, d.state);
    }

    @Test
    public void b_help() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("Help");
        assertEquals(Displayable.HELP, d.state);
        // The help text scrolls at speed 1. UP takes the speed to 0, and five paints must then
        // leave y unchanged.
        assertEquals(1, d.stHelp.speed);
        Phone.key(Canvas.UP);
        assertEquals(0, d.stHelp.speed);
        int y = d.stHelp.y;
        Phone.paint(5);
        assertEquals("stopped", y, d.stHelp.y);
        // Two DOWN presses reach speed 2, so five paints must move the text up by at least 2 × 5 =
        // 10 pixels.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        assertEquals(2, d.stHelp.speed);
        Phone.paint(5);
        assertTrue(d.stHelp.y <= y - 10);
        // LEFT leaves help straight back to the main menu.
        Phone.key(Canvas.LEFT);
        assertEquals(Displayable.MENU, d.state);
        assertTrue(d.m.isVisible());

        // Twenty DOWN presses speed the text up until it runs to its end, and then the game
        // returns to the menu by itself. waitFor paints while in HELP, and those paints move the
        // scrolling along.
        Phone.menu("Help"); // to the end of the text
        assertEquals(Displayable.HELP, d.state);
        for (int i = 0; i < 20; i++) Phone.key(Canvas.DOWN);
        Phone.waitFor("the main menu", () -> d.state == Displayable.MENU);
    }

    @Test
    public void b_twoPlayersWithoutBluetooth() throws Exception
    {
        // The name sorts between b_help and c_send2Friend. Two Players here is expected to end its
        // listening thread, stay in MENU and show an Alert.
        Displayable d = Phone.start(); // no emulated radio runs here
        Phone.menu("Two Players");
        Phone.waitFor("the listening thread", () -> d.btg.thread == null);
        assertEquals(Displayable.MENU, d.state);
        assertTrue(Game.display.getCurrent() instanceof javax.microedition.lcdui.Alert);
    }

    @Test
    public void c_send2Friend() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("Send2Friend");
        // The form is read from Game.form, and the test waits until the display really shows it
        // before pressing anything.
        Send2FriendForm form = Game.form;
        waitForScreen(form);

        watchConsole();
        // An empty number must send nothing: after 300 ms the console has no SMS line and the form
        // is still on screen.
        form.commandAction(form.ok, form); // empty: nothing is sent
        Thread.sleep(300);
        assertEquals(-1, console.toString().indexOf("SMS to"));
        assertSame(form, Game.display.getCurrent());

        // With a number typed, OK prints an SMS line with that number and the invitation text, and
        // the display returns to the game canvas d.
        form.phoneNumberField.setString("01701234567");
        form.commandAction(form.ok, form);
        String sent = waitForConsole("SMS to");
        assertTrue(sent, sent.indexOf("SMS to 01701234567: Get the BT-Battle for free!") != -1);
        waitForScreen(d);

        // Opened a second time, Back returns to the canvas without sending.
        Phone.menu("Send2Friend");
        waitForScreen(form);
        form.commandAction(form.back, form);
        waitForScreen(d);
    }

    @Test
    public void d_pauseMenu() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("One Player");
        // SOFTKEY2 while placing opens the pause menu. Its first item, Continue, closes it and
        // leaves the game in PLACE.
        Phone.softKey(Config.SOFTKEY2);
        assertTrue(d.mGame.isVisible());
        Phone.key(Canvas.FIRE); // Continue
        assertFalse(d.mGame.isVisible());
        assertEquals(Displayable.PLACE, d.state);

        // SOFTKEY1 places all ships at once and starts the game. During the game, SOFTKEY1 also
        // opens the pause menu.
        Phone.softKey(Config.SOFTKEY1); // Place All
        assertEquals(Displayable.GAME, d.state);
        Phone.softKey(Config.SOFTKEY1);
        assertTrue(d.mGame.isVisible());
        // While the game is paused, RIGHT must not move the field cursor, so selectedX stays at 0.
        Phone.key(Canvas.RIGHT); // the field takes no keys while paused
        assertEquals(0, d.pfRemote.selectedX);
        // The vibration and sound switches sit below Continue in the pause menu. Each is toggled
        // twice, so both end as they were.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals("Vibration [off]", d.vibItem.text);
        Phone.key(Canvas.FIRE);
        assertEquals("Vibration [on]", d.vibItem.text);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals("Sound [off]", d.soundItem.text);
        Phone.key(Canvas.FIRE);
        Phone.paint(1);
        // Two UP steps from Sound return to Continue.
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE); // Continue
        assertEquals(Displayable.GAME, d.state);
        assertFalse(d.mGame.isVisible());

        // Forcing REMOTE while paused checks that the computer's turn waits: after 1.2 s the state
        // is still GAME and not an explosion.
        Phone.softKey(Config.SOFTKEY2);
        d.activeSide = Displayable.REMOTE; // the computer's turn waits for Continue
        Thread.sleep(1200);
        assertEquals(Displayable.GAME, d.state);
        while (d.mGame.next());
        Phone.key(Canvas.FIRE); // Back
        // A further 1.2 s shows that no computer shot left pending pulls the game out of the main
        // menu.
        Thread.sleep(1200); // and no shot takes the menu away
        assertEquals(Displayable.MENU, d.state);
        assertTrue(d.m.isVisible());
        while (d.mGame.previous());
    }

    @Test
    public void e_buyerStates() throws Exception
    {
        Displayable d = Phone.start();
        // A one-element array, so the lambda listener can record the last finished state.
        final int[] finished = {0};
        Buyer plain = new Buyer(Config.GAME_NAME, Config.SMS_TXT, Config.SOFTKEY1, Config.SOFTKEY2, 66, d);
        plain.setListener(state -> finished[0] = state);
        assertEquals(Buyer.REQUEST, plain.state);
        // SOFTKEY2 on the request screen reports BUY_CANCELED. FIRE then moves the same buyer on
        // to country selection.
        plain.keyPressed(Config.SOFTKEY2, 0);
        assertEquals(Buyer.BUY_CANCELED, finished[0]);
        plain.keyPressed(0, Canvas.FIRE);
        assertEquals(Buyer.SELECT, plain.state);
        // In the plain Buyer, choosing the entry one step to the right ends in BUY_END, which
        // shows where to send the SMS instead of sending it. FIRE there reports BUY_END to the
        // listener.
        plain.keyPressed(0, Canvas.RIGHT);
        plain.keyPressed(0, Canvas.FIRE);
        assertEquals("without WMA it shows where to send the SMS", Buyer.BUY_END, plain.state);
        plain.paint(Phone.screen.getGraphics());
        plain.keyPressed(0, Canvas.FIRE);
        assertEquals(Buyer.BUY_END, finished[0]);

        // SOFTKEY1 accepts the request on this BuyerWMA.
        Buyer wma = new de.pritavio.GameAPI.BuyerWMA(Config.GAME_NAME, Config.SMS_TXT, Config.SOFTKEY1, Config.SOFTKEY2, 66, d);
        wma.setListener(state -> finished[0] = state);
        wma.keyPressed(Config.SOFTKEY1, 0);
        assertEquals(Buyer.SELECT, wma.state);
        // Twenty RIGHT presses go past the end of the country list and are expected to stay on its
        // last entry.
        for (int i = 0; i < 20; i++) wma.keyPressed(0, Canvas.RIGHT); // to "other", the last
        wma.keyPressed(0, Canvas.FIRE);
        // The send is awaited for about one second. The SMS service here refuses this entry, so
        // the buyer moves to FAILED and reports BUY_FAILED. FIRE on the failure screen then
        // reports BUY_END.
        for (int i = 0; i < 100 && wma.state != Buyer.FAILED; i++) Thread.sleep(10);
        assertEquals("the SMS service refuses -1", Buyer.FAILED, wma.state);
        assertEquals(Buyer.BUY_FAILED, finished[0]);
        wma.paint(Phone.screen.getGraphics());
        wma.keyPressed(0, Canvas.FIRE);
        assertEquals(Buyer.BUY_END, finished[0]);
    }

    @Test
    public void f_buyFailedAsksTheDistributor() throws Exception
    {
        Displayable d = Phone.start();
        watchConsole();
        // Calling buyFinished directly with BUY_FAILED must print the distributor's address on the
        // console and leave the game in the main menu.
        d.buyFinished(Buyer.BUY_FAILED);
        String said = waitForConsole("wap.distributor.example");
        assertTrue(said, said.indexOf("http://wap.distributor.example/62/") != -1);
        assertEquals(Displayable.MENU, d.state);
    }

    @Test
    public void g_buy() throws Exception
    {
        Displayable d = Phone.start();
        // Buy from the menu puts Game.buyer on its request screen, and SOFTKEY2 declines back to
        // the main menu.
        Phone.menu("Buy");
        assertEquals(Displayable.BUY, d.state);
        assertEquals(Buyer.REQUEST, Game.buyer.state);
        Phone.paint(1);
        Phone.softKey(Config.SOFTKEY2); // no
        assertEquals(Displayable.MENU, d.state);

        // The second time, SOFTKEY1 accepts, RIGHT moves to the next country and FIRE sends the
        // purchase SMS. The printed line must carry that country's number and Config.SMS_TXT.
        Phone.menu("Buy");
        Phone.softKey(Config.SOFTKEY1); // yes
        assertEquals(Buyer.SELECT, Game.buyer.state);
        Phone.paint(1);
        Phone.key(Canvas.RIGHT); // Germany
        watchConsole();
        Phone.key(Canvas.FIRE);
        String sent = waitForConsole("SMS to");
        assertTrue(sent, sent.indexOf("SMS to 81850: " + Config.SMS_TXT) != -1);
        // Waits about one second for the buyer to reach OK after the send.
        for (int i = 0; i < 100 && Game.buyer.state != Buyer.OK; i++) Thread.sleep(10);
        assertEquals(Buyer.OK, Game.buyer.state);
        Phone.paint(1);

        // FIRE on the success screen ends the game and clears Game.instance, so this test must
        // sort last.
        Phone.key(Canvas.FIRE); // ends the game
        assertNull(Game.instance);
    }
}

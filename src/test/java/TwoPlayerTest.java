/*
 * Plays the Bluetooth two-player mode in BlueCove's in-process emulator. The shared game runs on
 * one emulated stack and a second phone, made of BTGame and RemoteObject, runs on another. The
 * tests run in name order and build on each other: test1 connects and exchanges the first shots,
 * later tests feed messages into receive or send them from the second phone, and test5 closes the
 * link. Whatever the second phone receives goes into received, and its connection and error events
 * go into events, so each step waits on a queue with a timeout.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * The game's Displayable on one emulated Bluetooth device, a second phone (BTGame and
 * RemoteObject, as the game joins them) on another, through BlueCove's emulator.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwoPlayerTest
{
    static Displayable d;
    /**
     * The second phone's link. SecondPhone.connected starts it on the new connection.
     */
    static RemoteObject other = new RemoteObject(100);
    /**
     * Each message the game sends, cut to its received length.
     */
    static LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
    static LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    /** the second phone: what its Displayable would be told */
    static class SecondPhone implements BTGameListener, RemoteObjectListener
    {
        public void connected(L2CAPConnection connection, int connector)
        {
            events.add(Integer.valueOf(connector));
            other.start(connection, this);
        }
        public void info(String message) {}
        public void error(String message) { events.add(message); }
        public void noDeviceFound() { events.add("no device"); }
        public void noServiceFound() { events.add("no service"); }
        /**
         * Copies only the first l bytes, as data may hold more than the message.
         */
        public void receive(byte[] data, int l)
        {
            byte[] message = new byte[l];
            System.arraycopy(data, 0, message, 0, l);
            received.add(message);
        }
        public void remoteError(String msg) { events.add(msg); }
    }

    /**
     * Waits up to ten seconds for the game's next message and fails the test if none comes.
     */
    static byte[] next() throws Exception
    {
        byte[] message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("a message from the game", message);
        return message;
    }

    @BeforeClass
    public static void twoPhones() throws Exception
    {
        // Starts the emulator server and gives each thread its own emulated device. The default
        // stack ID then ties the threads the game starts to the test thread's device, so the game
        // and the second phone are two separate devices.
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // the game's own threads (BTGame, RemoteObject) use the first device, as on its own phone
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        d = Phone.start();
    }

    @Test
    public void test1_connectPlaceAndShootBothWays() throws Exception
    {
        // The game's search finds no device yet and reports "No BT device".
        Phone.menu("Two Players");
        assertEquals(Displayable.BT_SEARCHING, d.state);
        Phone.waitFor("no device", () -> "No BT device".equals(d.BTInfoMsg));

        // The second phone runs on a new emulated stack. Once connected, the second phone reports
        // CONNECT_AS_SERVER and the game holds CONNECT_AS_CLIENT, and then the game goes on to
        // placing.
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            BTGame second = new BTGame("BT-BATTLE");
            second.thread = Thread.currentThread(); // it searches and connects; the game's phone is the one listening
            second.setListener(new SecondPhone());
        });
        assertEquals(Integer.valueOf(BTGame.CONNECT_AS_SERVER), events.poll(30, TimeUnit.SECONDS));
        Phone.waitFor("placing", () -> d.state == Displayable.PLACE && d.tmpShip != null);
        assertEquals(BTGame.CONNECT_AS_CLIENT, d.connectState);

        // Finishing placement first moves the game to BT_WAIT_PLACING and sends BT_PLACEFINISHED.
        // FIRE is ignored while the pause menu is hidden.
        Phone.softKey(Config.SOFTKEY1); // Place All, first to finish
        assertEquals(Displayable.BT_WAIT_PLACING, d.state);
        assertArrayEquals(new byte[] {Displayable.BT_PLACEFINISHED}, next());
        Phone.key(Canvas.FIRE); // the hidden pause menu takes no keys
        assertEquals(Displayable.BT_WAIT_PLACING, d.state);
        assertFalse(d.mGame.isVisible());

        // BT_GAME from the other phone starts play, with the remote side shooting first.
        other.send(new byte[] {Displayable.BT_GAME}); // the server has placed and shoots first
        Phone.waitFor("the game", () -> d.state == Displayable.GAME);
        assertEquals(Displayable.REMOTE, d.activeSide);

        int[] water = waterCell();
        // A BT_SET shot with x and y on an empty, unshot cell is answered with BT_HIT_WATER, marks
        // that cell and passes the turn.
        other.send(new byte[] {Displayable.BT_SET, (byte) water[0], (byte) water[1]});
        assertArrayEquals(new byte[] {Displayable.BT_HIT_WATER}, next());
        assertEquals(Element.HIT_WATER, d.pf.getElement(water[0], water[1]).getState());
        Phone.waitFor("your turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);

        // From the cursor start, RIGHT and DOWN aim at (1, 1). FIRE sends BT_SET 1 1 and waits in
        // BT_WAIT for the answer.
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals(Displayable.BT_WAIT, d.state);
        assertArrayEquals(new byte[] {Displayable.BT_SET, 1, 1}, next());
        // A BT_HIT answer marks the remote cell and keeps the turn local. The BT_HIT_WATER answer
        // to the next shot passes the turn.
        other.send(new byte[] {Displayable.BT_HIT});
        Phone.waitFor("the hit", () -> d.state == Displayable.GAME && "Hit !!".equals(d.gameMsg));
        assertEquals(Element.HIT, d.pfRemote.getElement(1, 1).getState());
        assertEquals(Displayable.LOCAL, d.activeSide);

        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.FIRE);
        assertArrayEquals(new byte[] {Displayable.BT_SET, 2, 1}, next());
        other.send(new byte[] {Displayable.BT_HIT_WATER});
        Phone.waitFor("the remote's turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.REMOTE);
        assertEquals(Element.HIT_WATER, d.pfRemote.getElement(2, 1).getState());
    }

    /** a cell of the game's own field without a ship, not yet shot */
    static int[] waterCell()
    {
        // Scans rows from the top for the first cell without a ship that has not been shot. It
        // returns null only if no such cell is left.
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++)
            {
                Element e = d.pf.getElement(x, y);
                if (!e.hasShip() && e.getState() != Element.HIT && e.getState() != Element.HIT_WATER)
                    return new int[] {x, y};
            }
        return null;
    }

    @Test
    public void test2_shotsReceived() throws Exception
    {
        // too short, or off the board: ignored
        d.receive(new byte[] {Displayable.BT_SET, 1}, 2);
        // Neither message gets a reply within half a second, and the state stays GAME.
        d.receive(new byte[] {Displayable.BT_SET, 10, 0}, 3);
        d.receive(new byte[] {Displayable.BT_SET, 0, -3}, 3);
        assertEquals(Displayable.GAME, d.state);
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));

        // A shot on the last ship's start cell is answered with BT_HIT, and the turn stays with
        // the remote.
        Ship ship = (Ship) d.sm.ships.elementAt(d.sm.ships.size() - 1);
        int x = ship.getXIndex(), y = ship.getYIndex();
        d.receive(new byte[] {Displayable.BT_SET, (byte) x, (byte) y}, 3);
        assertArrayEquals(new byte[] {Displayable.BT_HIT}, next());
        assertEquals(Element.HIT, d.pf.getElement(x, y).getState());
        Phone.waitFor("the remote's turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.REMOTE);

        // dx picks the next cell along the ship: one to the right if horizontal, one down if
        // vertical. For a vertical ship at (4, 2) that is (4, 3). This shot is answered with
        // BT_SINK and leaves hitCounter at 0.
        int dx = ship.getOrientation() == Ship.HORIZONTAL ? 1 : 0;
        d.receive(new byte[] {Displayable.BT_SET, (byte) (x + dx), (byte) (y + 1 - dx)}, 3);
        assertArrayEquals(new byte[] {Displayable.BT_SINK}, next());
        assertEquals(0, ship.hitCounter);
        Phone.waitFor("the remote's turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.REMOTE);

        // the last ship's last cell: the remote has won
        while (d.sm.ships.size() > 1) d.sm.ships.removeElementAt(0);
        Ship last = (Ship) d.sm.ships.elementAt(0);
        last.hitCounter = 1;
        d.receive(new byte[] {Displayable.BT_SET, (byte) last.getXIndex(), (byte) last.getYIndex()}, 3);
        assertArrayEquals(new byte[] {Displayable.BT_WON}, next());
        assertEquals(Displayable.GAME_OVER, d.nextState);
        Phone.waitFor("game over", () -> d.state == Displayable.GAME_OVER);
    }

    @Test
    public void test3_pauseAndSharewareOverTheAir() throws Exception
    {
        // The state is set by hand after the game over above. An incoming BT_MENU shows the pause
        // menu and BT_CONT hides it again.
        d.state = Displayable.GAME;
        d.activeSide = Displayable.LOCAL;
        d.receive(new byte[] {Displayable.BT_MENU}, 1);
        assertTrue(d.mGame.isVisible());
        d.receive(new byte[] {Displayable.BT_CONT}, 1);
        assertFalse(d.mGame.isVisible());

        // A pause started here is sent as BT_MENU, and Continue here sends BT_CONT.
        Phone.softKey(Config.SOFTKEY2); // pause here shows it on the other phone
        assertArrayEquals(new byte[] {Displayable.BT_MENU}, next());
        assertTrue(d.mGame.isVisible());
        Phone.key(Canvas.FIRE); // Continue
        assertArrayEquals(new byte[] {Displayable.BT_CONT}, next());
        assertEquals(Displayable.GAME, d.state);

        // With one shot left, the water answer to that shot shows the shareware screen.
        d.shotCounter = 1; // the 20-shot limit holds here too
        d.receive(new byte[] {Displayable.BT_HIT_WATER}, 1);
        assertEquals(Displayable.SHAREWAREINFO, d.state);
    }

    @Test
    public void test4_continueHereOnThePauseOfTheOtherPhoneGoesOnPlacing() throws Exception
    {
        // The other phone's pause shows the pause menu here, and Continue chosen here goes back as
        // BT_CONT. Placing then goes on, and Place All still sends BT_PLACEFINISHED.
        d.startNewGame(Displayable.allShips); // as connected() starts it
        other.send(new byte[] {Displayable.BT_MENU}); // the other phone pauses ...
        Phone.waitFor("the pause menu", () -> d.mGame.isVisible());
        Phone.key(Canvas.FIRE); // ... and Continue is chosen here
        assertArrayEquals(new byte[] {Displayable.BT_CONT}, next());

        Phone.softKey(Config.SOFTKEY1); // Place All
        assertArrayEquals(new byte[] {Displayable.BT_PLACEFINISHED}, next());
        assertEquals(Displayable.BT_WAIT_PLACING, d.state);
    }

    @Test
    public void test4_placingFinishedOutlivesAPause() throws Exception
    {
        // The other phone finishes placing before it pauses, and that must be kept through the
        // pause. This side therefore places second, sends BT_GAME and gives the remote side the
        // first shot.
        d.startNewGame(Displayable.allShips); // as connected() starts it
        other.send(new byte[] {Displayable.BT_PLACEFINISHED});
        other.send(new byte[] {Displayable.BT_MENU}); // the other phone pauses ...
        Phone.waitFor("the pause menu", () -> d.mGame.isVisible());
        other.send(new byte[] {Displayable.BT_CONT}); // ... and goes on
        Phone.waitFor("the pause menu closed", () -> !d.mGame.isVisible());

        Phone.softKey(Config.SOFTKEY1); // Place All, second to finish
        assertArrayEquals(new byte[] {Displayable.BT_GAME}, next());
        assertEquals(Displayable.GAME, d.state);
        assertEquals(Displayable.REMOTE, d.activeSide);
    }

    @Test
    public void test5_lostConnectionReturnsToTheMenu() throws Exception
    {
        // Closing the second phone's connection drops the game back to the main menu.
        other.connection.close();
        Phone.waitFor("the main menu", () -> d.state == Displayable.MENU);

        // A BT_EXIT from the other phone also returns to the menu and hides the pause menu.
        d.state = Displayable.GAME;
        d.mGame.setVisible(true);
        d.receive(new byte[] {Displayable.BT_EXIT}, 1);
        assertEquals(Displayable.MENU, d.state);
        assertFalse(d.mGame.isVisible());
    }
}

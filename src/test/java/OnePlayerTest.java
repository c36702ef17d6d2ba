/*
 * Plays the one-player mode against the computer in the shared game, and checks field, ship and
 * fleet rules on new PlayField, Ship and ShipManager objects. The playing tests press keys through
 * Phone, then wait while the game's own thread takes the computer's turn, until the state and the
 * active side return to the local player. count and states read all 100 cells of the 10 by 10
 * field. moveCursorTo steers the cursor on the remote field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OnePlayerTest
{
    /**
     * Counts the cells of the 10 by 10 field that are in the given Element state.
     */
    static int count(PlayField field, int state)
    {
        int n = 0;
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++)
                if (field.getElement(x, y).getState() == state) n++;
        return n;
    }

    /**
     * Moves only right, left and down, so the target row must never be above the cursor. The shot
     * loop fills row 0 and then row 1, which keeps to this.
     */
    static void moveCursorTo(Displayable d, int x, int y)
    {
        while (d.pfRemote.selectedX < x) Phone.key(Canvas.RIGHT);
        while (d.pfRemote.selectedX > x) Phone.key(Canvas.LEFT);
        while (d.pfRemote.selectedY < y) Phone.key(Canvas.DOWN);
    }

    @Test
    public void placeAllThenShootUntilTheSharewareLimit() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("One Player");
        assertEquals(Displayable.PLACE, d.state);
        // Place All fills both fleets with eight ships each.
        Phone.softKey(Config.SOFTKEY1);
        assertEquals(Displayable.GAME, d.state);
        assertEquals(8, d.sm.ships.size());
        assertEquals(8, d.smRemote.ships.size());

        // Nineteen shots cover row 0 and then the first nine cells of row 1. For example, shot 12
        // goes to x 12 % 10 = 2, y 12 / 10 = 1.
        for (int shot = 0; shot < 19; shot++)
        {
            Phone.waitFor("your turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);
            moveCursorTo(d, shot % 10, shot / 10);
            Phone.key(Canvas.FIRE);
            assertEquals(Displayable.EXPLODE, d.state);
            assertTrue(d.gameMsg, d.gameMsg.equals("Hit !!") || d.gameMsg.equals("Water") || d.gameMsg.equals("Ship destroyed"));
            // After the first shot, FIRE on the same cell again must leave the state in GAME.
            // shotCounter reads 19 after one real shot, so the repeat costs no shot.
            if (shot == 0)
            {
                // a cell already shot is not fired again
                Phone.waitFor("your turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);
                Phone.key(Canvas.FIRE);
                assertEquals(Displayable.GAME, d.state);
                assertEquals(19, d.shotCounter);
            }
        }
        // All 19 aimed cells are now HIT or HIT_WATER on the remote field, and the computer has
        // shot at the local field in between.
        Phone.waitFor("your turn", () -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);
        assertEquals(19, count(d.pfRemote, Element.HIT) + count(d.pfRemote, Element.HIT_WATER));
        assertTrue("the computer has shot", count(d.pf, Element.HIT) + count(d.pf, Element.HIT_WATER) > 0);

        // The twentieth shot, at x 9, y 1, reaches the shot limit and shows the shareware screen.
        // Two DOWN presses and waitFor's paints carry it on until it returns to the menu.
        moveCursorTo(d, 9, 1);
        Phone.key(Canvas.FIRE);
        assertEquals(Displayable.SHAREWAREINFO, d.state);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        Phone.waitFor("the main menu", () -> d.state == Displayable.MENU);
        assertTrue(d.m.isVisible());
    }

    @Test
    public void placingByHand() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("One Player");
        // Ships are offered largest first: type 5, then 4, and a type 3 comes up after three have
        // been placed.
        Ship first = d.tmpShip;
        assertEquals(5, first.type);
        Phone.key(Canvas.FIRE);
        assertEquals(1, d.sm.ships.size());

        Ship second = d.tmpShip;
        assertEquals(4, second.type);
        // The second ship starts on top of the placed one, so FIRE is refused. One row down it
        // still touches that ship and shows PLACE_INVALID. Two rows down it is fixed and covers
        // cell (3, 2).
        Phone.key(Canvas.FIRE); // on the placed ship
        assertEquals(1, d.sm.ships.size());
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE); // beside it
        assertEquals(1, d.sm.ships.size());
        assertEquals(Element.PLACE_INVALID, second.getElementState());
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals(2, d.sm.ships.size());
        assertSame(second, d.pf.getElement(3, 2).getShip());

        Ship third = d.tmpShip;
        // Ten DOWN presses stop at the last row, y 9. STAR is sent as a raw key code. Rotating at
        // y 9 would run off the board, so the ship stays horizontal, while three rows up it can
        // turn vertical.
        for (int i = 0; i < 10; i++) Phone.key(Canvas.DOWN);
        assertEquals(9, third.getYIndex());
        Phone.softKey(Canvas.KEY_STAR); // would stand off the board: stays as it is
        assertEquals(Ship.HORIZONTAL, third.getOrientation());
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.softKey(Canvas.KEY_STAR);
        assertEquals(Ship.VERTICAL, third.getOrientation());
        // Ten RIGHT presses stop this vertical ship at x 9, and FIRE fixes it as the third ship.
        for (int i = 0; i < 10; i++) Phone.key(Canvas.RIGHT);
        assertEquals(9, third.getXIndex());
        Phone.key(Canvas.FIRE);
        assertEquals(3, d.sm.ships.size());
        assertEquals(3, d.tmpShip.type);
        Phone.paint(1);

        // SOFTKEY2 opens the pause menu. Moving to its last item, Back, and choosing it returns to
        // the main menu for later tests.
        Phone.softKey(Config.SOFTKEY2); // pause menu, Back to the main menu
        while (d.mGame.next());
        assertEquals("Back", d.mGame.getSelectedItem().text);
        Phone.key(Canvas.FIRE);
        assertEquals(Displayable.MENU, d.state);
    }

    @Test
    public void fieldRules() throws Exception
    {
        Phone.start();
        // The ship covers x 2 to 4 on row 3, as the checks on (4, 3) and (5, 3) show. Its
        // hitCounter is 2 after one hit, so it starts at 3.
        PlayField field = new PlayField(0);
        Ship ship = new Ship(2, 3, 3);
        field.setShip(ship);
        assertEquals(Element.PLACE_VALID, ship.getElementState());
        field.fixShip(ship);
        assertSame(ship, field.getElement(4, 3).getShip());
        assertFalse(field.getElement(5, 3).hasShip());

        // A ship that starts on the cell right after the first ship touches it, so setShip marks
        // it PLACE_INVALID. Removing it empties its cells and leaves the fixed ship's cells
        // PLACE_VALID.
        Ship touching = new Ship(5, 3, 2);
        field.setShip(touching);
        assertEquals(Element.PLACE_INVALID, touching.getElementState());
        field.removeShip(touching);
        assertEquals(Element.PLACE_EMPTY, field.getElement(5, 3).getState());
        assertEquals(Element.PLACE_VALID, field.getElement(4, 3).getState());

        // fire shoots the selected cell and returns the ship there, or null on water. It marks the
        // cell HIT or HIT_WATER.
        field.setSelectedElement(3, 3);
        assertSame(ship, field.fire());
        assertEquals(Element.HIT, field.getElement(3, 3).getState());
        assertEquals(2, ship.hitCounter);
        field.setSelectedElement(3, 4);
        assertNull(field.fire());
        assertEquals(Element.HIT_WATER, field.getElement(3, 4).getState());
    }

    @Test
    public void shipsSinkAndTheFleetIsLost() throws Exception
    {
        Phone.start();
        // Each hit lowers hitCounter. hit returns true while the ship still floats and false on
        // the hit that sinks it, and the fleet is over only once both ships are sunk.
        Ship small = new Ship(0, 0, 2);
        Ship other = new Ship(0, 2, 2);
        ShipManager fleet = new ShipManager();
        fleet.add(small);
        fleet.add(other);
        assertTrue(small.hit());
        assertFalse(fleet.isGameOver());
        assertFalse(small.hit());
        assertEquals(0, small.hitCounter);
        assertFalse(fleet.isGameOver());
        other.hit();
        other.hit();
        assertTrue(fleet.isGameOver());
    }

    @Test
    public void theComputerFollowsUpAHit() throws Exception
    {
        Phone.start();
        // Twenty rounds vary the placement: round r puts a three-cell ship at x 3 + r % 4, y 2 + r
        // % 5, rotated on odd rounds. For example, round 7 puts it at (6, 4), rotated.
        for (int round = 0; round < 20; round++)
        {
            PlayField field = new PlayField(0);
            Ship ship = new Ship(3 + round % 4, 2 + round % 5, 3);
            if (round % 2 == 1) ship.rotate();
            field.setShip(ship);
            field.fixShip(ship);
            Ship hit = null;
            while (hit == null) hit = field.ki();
            int shots = 0;
            while (ship.hitCounter > 0)
            {
                // Each later shot is found by comparing all 100 cell states before and after.
                // Index i is cell (i % 10, i / 10), so 47 is (7, 4). The shot must be a new cell
                // next to a HIT cell, and sinking must take at most six follow-up shots.
                int[] before = states(field);
                field.ki();
                shots++;
                int[] after = states(field);
                int shot = -1;
                for (int i = 0; i < 100; i++)
                    if (before[i] != after[i]) shot = i;
                assertTrue("a new cell is shot", shot >= 0);
                assertTrue("shot beside a hit", besideAHit(field, shot % 10, shot / 10));
            }
            assertTrue("sunk after " + shots + " shots", shots <= 6);
        }
    }

    static int[] states(PlayField field)
    {
        int[] s = new int[100];
        for (int i = 0; i < 100; i++)
            s[i] = field.getElement(i % 10, i / 10).getState();
        return s;
    }

    /**
     * Checks the four direct neighbours, and a null element counts as no hit.
     */
    static boolean besideAHit(PlayField field, int x, int y)
    {
        int[][] around = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int i = 0; i < 4; i++)
        {
            Element e = field.getElement(x + around[i][0], y + around[i][1]);
            if (e != null && e.getState() == Element.HIT) return true;
        }
        return false;
    }

    @Test
    public void theComputerSinksYourLastShip() throws Exception
    {
        Displayable d = Phone.start();
        Phone.menu("One Player");
        Phone.softKey(Config.SOFTKEY1);
        // Every ship but the last is marked sunk and the last has one hit left. Every other cell
        // is already water, so the computer's only unshot cell is the last ship's start cell.
        Ship last = (Ship) d.sm.ships.lastElement();
        for (int i = 0; i < d.sm.ships.size() - 1; i++)
            ((Ship) d.sm.ships.elementAt(i)).hitCounter = 0;
        last.hitCounter = 1;
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++)
                if (!(x == last.getXIndex() && y == last.getYIndex()))
                    d.pf.getElement(x, y).setState(Element.HIT_WATER);
        // Handing the turn to REMOTE lets the game thread shoot. It must end in GAME_OVER with the
        // remote side still active and the last ship sunk.
        d.activeSide = Displayable.REMOTE; // your shot went to water
        Phone.waitFor("game over", () -> d.state == Displayable.GAME_OVER);
        assertEquals(Displayable.REMOTE, d.activeSide);
        assertEquals(0, last.hitCounter);
        // Paints the end screen along before FIRE returns to the menu.
        Phone.paint(120);
        Phone.key(Canvas.FIRE);
        assertEquals(Displayable.MENU, d.state);
    }
}

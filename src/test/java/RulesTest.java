/*
 * Checks the text and menu building blocks on their own: FormatString's line breaking,
 * ScrollText's scrolling and its finish callback, and MyMenu's selection at both ends. Each test
 * starts the shared game first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import de.pritavio.GameAPI.MenuItem2;
import de.pritavio.GameAPI.ScrollText;

/** The rules the menus rest on: line breaking, scrolling text, menus. */
public class RulesTest
{
    /**
     * Joins the trimmed lines with single spaces, so the words can be compared no matter where the
     * lines broke.
     */
    static String words(String[] lines)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lines.length; i++)
            b.append(lines[i].trim()).append(' ');
        return b.toString().trim();
    }

    @Test(timeout = 10000)
    public void formatStringBreaksLines() throws Exception
    {
        Phone.start();
        Font font = Config.MENU_FONT;
        String text = "one two three four five six seven eight nine ten eleven twelve";
        // Every line must be more than 5 pixels narrower than the 120-pixel width, and the
        // rejoined words must equal the input, so no word was split.
        String[] lines = new FormatString(text, font, 0, 0, 120, 300).txt;
        assertTrue(lines.length > 3);
        for (int i = 0; i < lines.length; i++)
            assertTrue(lines[i], font.stringWidth(lines[i]) + 5 < 120);
        assertEquals("words kept whole", text, words(lines));

        // A newline forces a break, and a line that holds only a space comes out blank.
        lines = new FormatString("HOW TO PLAY\n \n You can play against the computer", font, 0, 0, 200, 300).txt;
        assertEquals("HOW TO PLAY", lines[0]);
        assertEquals("", lines[1].trim());
        assertEquals("You can play against the computer", words(new String[] {lines[2], lines[3]}));

        // Hyphens are dropped from inside words, as the expected texts show. The long address text
        // takes exactly three lines.
        lines = new FormatString("a well-known two-player game", font, 0, 0, 120, 300).txt;
        assertEquals("a wellknown twoplayer game", words(lines));

        lines = new FormatString("see www.a-very-long-address.example now", font, 0, 0, 120, 300).txt;
        assertEquals("see www.averylongaddress.example now", words(lines));
        assertEquals(3, lines.length);
    }

    @Test
    public void scrollTextFinishesAtItsEnd() throws Exception
    {
        Phone.start();
        final int[] finished = {0};
        ScrollText text = new ScrollText(new String[] {"one", "two", "three"}, 100, 50, ScrollText.UP);
        text.setListener(t -> finished[0]++);
        // Each line takes the font height plus 2 pixels, and the text starts at y 50 and moves 1
        // pixel per paint. With a 14-pixel font the listener fires after 50 + 3 × 16 + 2 = 100
        // paints.
        int height = Font.getDefaultFont().getHeight() + 2;
        int paints = 0;
        while (finished[0] == 0 && paints < 1000)
        {
            text.paint(Phone.screen.getGraphics());
            paints++;
        }
        assertEquals(50 + 3 * height + 2, paints);
        // reset puts y back to 50 and the speed back to 1.
        text.speed = 5;
        text.reset();
        assertEquals(50, text.y);
        assertEquals(1, text.speed);
    }

    @Test
    public void menuStopsAtBothEnds() throws Exception
    {
        Phone.start();
        MyMenu menu = new MyMenu("test");
        MenuItem2 first = new MenuItem2("first", Config.MENU_FONT);
        MenuItem2 last = new MenuItem2("last", Config.MENU_FONT);
        menu.addMenuItem(first);
        menu.addMenuItem(new MenuItem2("middle", Config.MENU_FONT));
        menu.addMenuItem(last);
        // previous and next return false at the ends and keep the selection there. The first item
        // is selected from the start, and moving on deselects it.
        assertFalse(menu.previous());
        assertEquals(first, menu.getSelectedItem());
        assertTrue(first.isSelected());
        assertTrue(menu.next());
        assertTrue(menu.next());
        assertFalse(menu.next());
        assertEquals(last, menu.getSelectedItem());
        assertEquals(2, menu.getSelectedIndex());
        assertFalse(first.isSelected());
        assertTrue(menu.previous());
        assertEquals(1, menu.getSelectedIndex());
    }
}

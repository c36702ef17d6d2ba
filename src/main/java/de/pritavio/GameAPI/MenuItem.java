package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Diese Klasse repräsentiert einen Eintrag in einem Menü
 *
 */
public class MenuItem {

    /**
     * Listener, der informiert wird, wenn etwas ausgewählt wird
     */
    private MenuListener listener;
    /**
     * ist das Item aktiv oder nicht?
     */
    public boolean isSelected;
    /**
     * ist das Item sichtbar?
     */
    private boolean visible = false;
    /**
     * der Text in dem Item
     */
    public String text;
    /**
     * Farbe für den selektierten Status
     */
    public int colorActive;
    /**
     * Farbe für den nicht selektierten Status
     */
    public int colorInactive;
    /**
     * Hintergrundfarbe um den aktiven Menüpunkt zu kennzeichnen
     */
    private int colorBg = 0xffffffff;
    /**
     * x-Position
     */
    public int x;
    /**
     * y-Position des Items
     */
    public int y;
    /**
     * Größe der Schrift
     */
    private int fontSize;
    /**
     * die zu benutzende Schriftart
     */
    Font font;
    /**
     * Höhe der Schrift, für eine Berechnung der Position des MenuItems
     */
    public int height = 0;

    /**
     * Konstruktor
     *
     * @param t der Text
     * @param c1 Farbe im aktiven Status
     * @param c0 Farbe im nicht-aktiven Status
     * @param f_Size Schriftgröße
     */
    public MenuItem(String t, int c1, int c0, int f_Size) {

        // Only the constructors that call init create the font; getWidth and paint rely on font,
        // text and height being set.
        init(t, c1, c0, f_Size);
    }

    /**
     * Konstruktor ohne Parameter
     */
    public MenuItem() {
    }

    /**
     * Konstruktor
     *
     * @param t der Text
     * @param c1 Farbe im aktiven Status
     * @param c0 Farbe im nicht-aktiven Status
     * @param cbg Hintergrundfarbe
     * @param f_Size Schriftgröße
     */
    public MenuItem(String t, int c1, int c0, int cbg, int f_Size) {
        // A background of 0xffffffff means no highlight bar; paint skips the bar for that value.
        colorBg = cbg;
        init(t, c1, c0, f_Size);
    }

    /**
     * Breite des Textes in der verwendeten Schrift
     *
     * @return
     */
    public int getWidth() {
        return font.stringWidth(text);
    }

    /**
     * Initialisiere
     *
     * @param t
     * @param c1
     * @param c0
     * @param f_Size
     */
    private void init(String t, int c1, int c0, int f_Size) {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, f_Size);
        // The bar in paint uses this height for both its size and its corner arcs.
        height = font.getHeight();
        this.colorActive = c1;
        this.colorInactive = c0;
        this.fontSize = f_Size;
        this.text = t;
    }

    /**
     * Ist sichtbar?
     *
     * @return
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Setze Sichtbarkeit 
     * @param state
     */
    public void setVisible(boolean state) {
        visible = state;
    }

    /**
     * Setze Menulistener
     * @param ml
     */
    public void setListener(MenuListener ml) {
        listener = ml;
    }

    /**
     * Setze, ob selektiert
     * @param state
     */
    public void setSelect(boolean state) {
        isSelected = state;
    }

    /**
     * Setze Status um
     */
    public void toggle() {
        isSelected = !isSelected;
    }

    /**
     * perform mit Listener
     */
    public void perform() {
        // A listener must have been set first, or this call fails with a NullPointerException.
        listener.select(this);
    }

    /**
     * Zeichnen des Items in der Darstellung in der Mitte
     * @param g
     * @param py
     * @param w
     */
    public void paint(Graphics g, int py, int w) {
        // The item is centred on half the clip width, because paint draws with an HCENTER anchor.
        paint(g, g.getClipWidth() / 2, py, w);
    }

    /**
     * Zeichnen des Items
     *
     * @param g Graphics
     * @param px x-Position
     * @param py y-Position
     * @param w Breite
     */
    public void paint(Graphics g, int px, int py, int w) {
        x = px;
        y = py;
        if (isSelected) {
            if (colorBg != 0xffffffff) {
                g.setColor(colorBg);
                // The bar is centred on x and starts one pixel above the text. Arcs equal to the
                // height give round ends. For example, x=120 and w=100 give a bar from 70 to 170.
                g.fillRoundRect(x - w / 2, y - 1, w, height, height, height);
            }
            Text3D(g, text, x, y, colorActive, Graphics.HCENTER | Graphics.TOP);
        } else {
            Text3D(g, text, x, y, colorInactive, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public static void Text3D(Graphics g, String s, int x, int y, int c, int a) {
        // A black copy is drawn first, one pixel down and right, so the coloured text drawn on top
        // gets a shadow.
        g.setColor(0, 0, 0);
        g.drawString(s, x + 1, y + 1, a);
        g.setColor(c);
        g.drawString(s, x, y, a);
    }
}

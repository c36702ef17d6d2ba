package de.pritavio.GameAPI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Diese Klasse realisiert ein Menu,
 * welche aus MenuItems besteht.
 * Ein Menu mit einem Offset und einem Startpunkt. Jedes
 * MenuItem wird um diesen Offset gegeneinander versetzt.
 *
 */
public class Menu {

    /**
     * Vector mit menuItems 
     */
    private Vector items = new Vector();
    /**
     * MenuItem of selection
     */
    public MenuItem selectedItem;
    /**
     * Index of selection item
     */
    public int index;
    /**
     * y Offset between Items
     */
    private int yOffset;
    /**
     * Listener
     */
    public MenuListener listener;
    /**
     * Is the Menu visible 
     */
    private boolean visible = false;
    /**
     * Start of Menu
     */
    public int MenuStart;

    /**
     * Right and Left arrow Icons
     */
    public static Image left = null;

    public static Image right = null;

    public int width;


    /**
     * Konstruktor des Menus mit Offset
     * @param offsetY Offset zwischen den MenuItems
     * @param start Startpunkt des ersten Menu Items
     */
    public Menu(int offsetY, int start) {
        this.yOffset = offsetY;
        this.MenuStart = start;
    }

    /**
     * Konstruktor des Menus mit horizontaler Anordnung
     * @param yPos MenuLine Start
     */
    public Menu(int yPos) {
        this.MenuStart = yPos;
        // -1 marks the horizontal layout, because paint() checks for it, so a vertical menu must
        // never be built with offsetY -1.
        this.yOffset = -1;
        // The arrow images are static and shared by all menus, so they load only once. A load
        // failure only prints the trace.
        if (left == null) {
            try {
                left = Image.createImage("/de/pritavio/GameAPI/left.png");
                right = Image.createImage("/de/pritavio/GameAPI/right.png");
            } catch (IOException iox) {
                iox.printStackTrace();
            }
        }
    }

    /**
    * Setzen des MenuListeners
    * @param ml
     */
    public void setListener(MenuListener ml) {
        this.listener = ml;
    }

    /**
     * Hinzufuegen eines MenuItems
     * @param mi
     */
    public void add(MenuItem mi) {
        // The first item added becomes the selection; index keeps its value, which is 0 on a new
        // menu.
        if (items.size() == 0) {
            selectedItem = mi;
            mi.setSelect(true);
        }
        items.addElement(mi);
        // width holds the widest item so far. remove() never shrinks it.
        int w = mi.getWidth();
        if (w > width) {
            width = w;
        }

    }

    /**
     * Entfernen eines MenuItems
     * @param mi
     */
    public void remove(MenuItem mi) {
        items.removeElement(mi);
        // If the selected item is removed, the item now at its position is selected, clamped to
        // the end. For example, with 3 items and index 2, the size becomes 2 and item 1 is
        // selected.
        if (mi == selectedItem && items.size() > 0)
            setSelectedItem(Math.min(index, items.size() - 1));
        // Removing an earlier item shifts positions, so index is looked up again. On an empty menu
        // it becomes -1.
        index = items.indexOf(selectedItem);
    }

    /**
     * Auswaehlen des aktuellen MenuItems
     */
    public void select() {
        // setListener() must have been called first.
        listener.select(selectedItem);
    }

    /**
     * Ist das Menu sichtbar
     * @return boolean visible
     */
    public boolean isVisible() {
        return (visible);
    }

    /**
     * Setzen der Sichtbarkeit des Menus
     * @param state visible
     */
    public void setVisible(boolean state) {
        visible = state;
    }

    /**
     * Gehe einen Eintrag hoch 
     */
    public void up() {
        // Running past either end throws inside the try. The catch re-selects the current item,
        // and index only changes after elementAt succeeds. The menu must not be empty.
        try {
            selectedItem.setSelect(false);
            selectedItem = (MenuItem)items.elementAt(index - 1);
            index--;
            selectedItem.setSelect(true);
        } catch (ArrayIndexOutOfBoundsException aob) {
            selectedItem.setSelect(true);
        }
    }

    /**
     * Gehe einen Eintrag runter
     */
    public void down() {
        try {
            selectedItem.setSelect(false);
            selectedItem = (MenuItem)items.elementAt(index + 1);
            index++;
            selectedItem.setSelect(true);
        } catch (ArrayIndexOutOfBoundsException aob) {
            selectedItem.setSelect(true);
        }
    }

    /**
     * The horizontal layout maps left/right onto the same list order as up/down.
     */
    public void left() {
        up();
    }

    public void right() {
        down();
    }

    /**
     * Lies das aktuell selektierte Item
     * @return MenuItem selectedItem
     */
    public MenuItem getSelectedItem() {
        return (selectedItem);
    }

    /**
     * Setzen des aktuellen Eintrags
     * @param mi
     */
    public void setSelectedItem(MenuItem mi) {
        if (selectedItem != null) {
            selectedItem.setSelect(false);
        }
        selectedItem = mi;
        mi.isSelected = true;
        index = items.indexOf(mi);
    }

    /**
     * Setzen des aktuellen eintrags
     * @param index
     */
    public void setSelectedItem(int index) {
        if (selectedItem != null) {
            selectedItem.setSelect(false);
        }
        // index must be in range. Otherwise the old item is already deselected when elementAt
        // throws.
        selectedItem = (MenuItem)items.elementAt(index);
        selectedItem.isSelected = true;
        this.index = index;

    }

    /**
     * Zeichne das Menu. Mit Offset werden alle Items untereinander gezeichnet,
     * sonst nur das selektierte Item mit Hinweispfeilen.
     * @param g Graphics Context
     * @param x horizontale Mitte
     * @param width Breite fuer die Hinweispfeile
     */
    public void paint(Graphics g, int x, int width) {
        int y = MenuStart;
        int h = g.getFont().getHeight();
        if (yOffset != -1) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem tmpItem = (MenuItem)items.elementAt(i);
                // Every item gets the widest item's width, so the column lines up.
                tmpItem.paint(g, x, y, this.width);
                y += yOffset;
            }
        } else {
            // An arrow shows only if there is a neighbour in that direction. For example, with
            // x=88 and width=100 the left arrow ends at 36 and the right arrow starts at 140.
            if (selectedItem != items.firstElement()) {
                g.drawImage(left, x - width / 2 - 2, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
            if (selectedItem != items.lastElement()) {
                g.drawImage(right, x + width / 2 + 2, y + h / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            selectedItem.paint(g, x, y, width);
        }
    }



    /**
     * Paint Routine.
     * Zeichnet das Menu mittig in der Clipbreite des Graphics Objektes.
     * @param g Graphics Context
     */
    public void paint(Graphics g) {
        // Centres the menu in the clip width, using the widest item's width.
        paint(g, g.getClipWidth() / 2, width);
    }

}

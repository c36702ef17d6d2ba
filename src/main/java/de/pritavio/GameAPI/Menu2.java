/*
 * Abstract menu that keeps an ordered Vector of MenuItem2 entries, a selected item and its index,
 * and the largest item width and height seen so far. The first item added becomes the selection,
 * and previous, next, setSelectedItem and removeMenuItem move the selection while keeping the
 * index and the item in step. Navigation reports success as a boolean rather than wrapping at the
 * ends. select passes the current item to the listener, and subclasses supply the drawing in
 * paint.
 */
package de.pritavio.GameAPI;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Klasse Menu2.
 * Verwaltung eines zweiten Menus, mal noch ohne Implementierung
 *
 */
public abstract class Menu2 {

    public String name;
    /**
     * Must always equal the position of selectedItem in items; inserts and removals re-derive it
     * with indexOf.
     */
    private int selectedItemIndex;
    private MenuItem2 selectedItem;
    public MenuItem2 tmpItem;
    private MenuListener2 listener;
    private boolean visible;
    /**
     * width and height are running maxima over every item added or inserted and never shrink when
     * items are removed.
     */
    private int width;
    private int height;
    private Vector items;
    
    public Menu2(String name) {
        this.name = name;
        this.visible =false;
        items = new Vector();
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setVisible(boolean visible) {
        this.visible=visible;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    
    public void addMenuItem(MenuItem2 mitem) {
        if (items.size() == 0) {
            this.selectedItem = mitem;
            this.selectedItemIndex = 0;
            mitem.setSelected(true);
        }
        items.addElement(mitem);
        
        if (mitem.getWidth() > this.width) {
            this.width = mitem.getWidth();
        }
        if (mitem.getHeight() > this.height) {
            this.height = mitem.getHeight();
        }
        System.out.println("Menu width=" + this.width + " height="+this. height);
    }

    public void insertMenuItem(int i,MenuItem2 mitem) {
        // insertElementAt throws if i is greater than the size. Inserting before the selection
        // shifts it: with the selection at index 2, inserting at 0 moves it to 3, which indexOf
        // then records.
        items.insertElementAt(mitem, i);
        if (items.size() == 1) {
            this.selectedItem = mitem;
            mitem.setSelected(true);
        }
        this.selectedItemIndex = items.indexOf(this.selectedItem);
        
        if (mitem.getWidth() > this.width) {
            this.width = mitem.getWidth();
        }
        if (mitem.getHeight() > this.height) {
            this.height = mitem.getHeight();
        }
    }    
    
    /**
     * go one item back in menu
     */
    public boolean previous() {
        try {
           // The neighbour is fetched before any state changes. At index 0, elementAt(-1) throws,
           // so the selection stays untouched and false is returned.
           tmpItem = (MenuItem2)items.elementAt(selectedItemIndex-1);
           selectedItem.setSelected(false);
           selectedItemIndex--;
           selectedItem = (MenuItem2)items.elementAt(selectedItemIndex);
           selectedItem.setSelected(true); 
           return true;
        } catch (ArrayIndexOutOfBoundsException abo) {
            return false;
        }
    }

    /**
     * go one item forward in menu
     */
    public boolean next() {
        try {
            // Same probe-first order as previous: at the last item, elementAt(size) throws and the
            // selection is kept.
            tmpItem = (MenuItem2)items.elementAt(selectedItemIndex+1);
            selectedItem.setSelected(false);
            selectedItemIndex++;
            selectedItem = (MenuItem2)items.elementAt(selectedItemIndex);
            selectedItem.setSelected(true);
            return true;
        } catch (ArrayIndexOutOfBoundsException abo) {
            return false;
        }
    }

    /**
     * checks whether there is a next item in menu
     */
    public boolean hasNext() {
        try {
            // Only probes; the probe overwrites tmpItem as a side effect.
            tmpItem = (MenuItem2)items.elementAt(selectedItemIndex+1);
            return true;
        } catch (ArrayIndexOutOfBoundsException abo) {
            return false;
        }
    }
    /**
     * checks whether there is a previous item in menu
     */

    public boolean hasPrevious() {
        try {
            tmpItem = (MenuItem2)items.elementAt(selectedItemIndex-1);
            return true;
        } catch (ArrayIndexOutOfBoundsException abo) {
            return false;
        }
    }
    
    public int getItemHeight(int i) {
        return(((MenuItem2)items.elementAt(i)).getHeight());
    }

    public void setListener(MenuListener2 ml) {
        listener = ml;
    }
    
    public void select() {
        // A listener must be set before this is called.
        listener.select(selectedItem);
    }
    
    public MenuItem2 getSelectedItem() {
        return (selectedItem);
    }
    
    public void setSelectedItem(int index) {
        // Needs an existing selection, so the menu must already contain at least one item.
        selectedItem.setSelected(false);
        selectedItem = (MenuItem2)items.elementAt(index);
        selectedItem.setSelected(true);
        selectedItemIndex=index;
    }
    
    public int getSelectedIndex() {
        return(selectedItemIndex);
    }
    
    public void removeMenuItem(MenuItem2 mItem) {
        items.removeElement(mItem);
        // When the selected item is removed, the item now at the same index becomes selected,
        // clamped to the last item. For example, with 3 items and the selection at 2, the new
        // selection is min(2, 1) = 1. If the menu becomes empty, indexOf yields -1.
        if (mItem == selectedItem && items.size() > 0)
            setSelectedItem(Math.min(selectedItemIndex, items.size() - 1));
        selectedItemIndex = items.indexOf(selectedItem);
    }
    
    public abstract void paint(Graphics g);

    public int getNumberOfItems() {
        return items.size();
    }

    public MenuItem2 getFirst() {
        // Throws NoSuchElementException on an empty menu, as does getLast.
        return ((MenuItem2)items.firstElement());
    }
    
    public MenuItem2 getLast() {
        return((MenuItem2)items.lastElement());
    }    
    
    public MenuItem2 getItem(int index) {
        try {
            // An out-of-range index yields null instead of an exception.
            return ((MenuItem2)items.elementAt(index));
        } catch (ArrayIndexOutOfBoundsException aob) {
            return (null);
        }
    }
}

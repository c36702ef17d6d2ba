package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**Ein Menüitem kann auf den display dargestellt werden
 * und entweder ausgewählt oder nicht ausgewählt sein.
 * Es gibt dafür UNSELECTED und SELECTED und entsprechende
 * Bilder.
 */
public class MenuItem2
{
    /**
     * nicht ausgewählt
     */
    public static final int UNSELECTED=0;
    /**
     * ausgewählt
     */
    public static final int SELECTED=1;
    /**
     * der interne Status
     */
    int state;
    
    Image iSelect;
    Image iUnselect;
    /**
     * Breite des MenuItem
     */
    public int width;
    
    /**
     * Höhe des MenuItem
     */
    public int height;
    /**
     * der Text, der angezeigt werden soll
     * statt Bildern
     */
    public String text;
    /**
     * die Schrift, falls benutzt
     */
    Font font;
    
    /**
     * Leerer Kontruktor
     */
    public MenuItem2()
    {
        
    }
    
    /**
     * Initialisiert das Menuitem indem die Bilder übergeben werden
     * @param selected Bild für Auswahl
     * @param unselected Bild für Deselektion
     */
    public MenuItem2(Image selected, Image unselected)
    {
        iSelect=selected;
        iUnselect=unselected;
        width=iSelect.getWidth();
        height=iSelect.getHeight();
        state=UNSELECTED;
    }
    
    
    /**
     * Initialisiert das Menuitem indem der Text übergeben wird
     * mit Font
     */
    public MenuItem2(String t,Font f)
    {
        text=t;
        font=f;
        width=f.stringWidth(t);
        height=f.getHeight();
        state=UNSELECTED;
    }
    
    /**
     * gibt die Höhe zurück,
     * @return Höhe des Bildes
     */
    public int getHeight()
    {
        return height; 
    }
    
    
    /**
     * gibt die Breite zurück
     * @return
     */
    public int getWidth()
    {
        return width;
    }
    
    /**
     * Setzt das Item auf Selection
     * @param b wenn TRUE gesetzt, wenn nicht gelöscht 
     */
    public void setSelected(boolean b)
    {
        if(b)
        {
            state=SELECTED;
        }
        else
        {
            state=UNSELECTED;
        }
    }
    
    /**
     * Gibt zurück, ob Item ausgewählt ist
     * @return true, wenn der Zustand SELECTED ist
     */
    public boolean isSelected()
    {
        return state==SELECTED;
    }
    
    /**
     * Das Menuitem wird an der angegebenen Position gezeichnet
     * @param g Graphics
     * @param x x-Position
     * @param y y-Position
     * @param a Anker
     */
    public void paint(Graphics g,int x,int y,int a)
    {
        if(iSelect==null)
        {
            g.drawString(text,x,y,a);
        }
        else
        {
            switch(state)
            {
                case UNSELECTED:
                {
                    g.drawImage(iUnselect,x,y,a);
                    break;
                }
                case SELECTED:
                {
                    g.drawImage(iSelect,x,y,a);
                    break;
                }
            }
        }
    }
}

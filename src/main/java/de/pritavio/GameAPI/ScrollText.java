package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Darstellung von Texten, die über den Bildschirm scrollen,
 * beispielsweise bei Darstellung einer Hintergrundstory
 */
public class ScrollText
{
    /*** Darstellung bewegt sich nach oben
     */
    public static final int UP=1;
    /*** Darstellung nach unten
     */
    public static final int DOWN=2;
    /**
     * der Text
     */
    public String[] text;
    /**
     * y-Wert, ab dem gezeichnet wird!
     */
    public int y;
    /**
     * Geschwindigkeit
     */
    public int speed=1;
    /**
     * Breite innerhalb des Ausschitts
     */
    private int width;
    /**
     * Höhe innerhalb des Ausschitts
     */
    private int height,ymax;
    /**
     * Richtung
     */
    public int direction;
    /**
     * Der Listener
     */
    private ScrollTextListener listener;
    /**
     * der Font
     */
    Font font;
    
    /**
     * Basiskonstruktor
     * @param t Text
     * @param w Breite bezogen auf Clipsize
     * @param h Höhe bezogen auf die Clipsize
     * @param d Direktion
     * @see ScrollText#UP
     * @see ScrollText#DOWN
     */
    public ScrollText(String[] t,int w,int h,int d)
    {
        init(t,w,h,d);
        // Each line takes the font height plus 2 pixels, so ymax is the height of the whole block.
        // For example, 10 lines at 12 px give 140.
        ymax=text.length*(Font.getDefaultFont().getHeight()+2);
        font=Font.getDefaultFont();
    }
    
    /**
     * Basiskonstruktor entsprechend bei Schriftangabe
     * @param t Text
     * @param w Breite bezogen auf Clipsize
     * @param h Höhe bezogen auf die Clipsize
     * @param d Direktion
     * @param f der Font
     * @see ScrollText#UP
     * @see ScrollText#DOWN
     */
    public ScrollText(String[] t,int w,int h,int d, Font f)
    {
        init(t,w,h,d);
        font=f;
        ymax=text.length*(font.getHeight()+2);
    }
    
    /**
     * Initialisieren des ganzen
     */
    private void init(String[] t,int w,int h,int d
            )
    {
        this.text=t;
        width=w;
        height=h;
        direction=d;
        if(d==UP)
        {
            // Upward text starts at the bottom edge of the area and enters from below.
            y=h;
        }
        else
        {
            // Downward text starts with the whole block above the top edge. This offset leaves out
            // the 2-pixel line gap.
            y=-text.length*Font.getDefaultFont().getHeight();
        }
    }
    
    /**
     * setze den anzuzeigenden Text neu
     * @param t der neue Text
     */
    public void setText(String[] t)
    {
        this.text=t;
        ymax=text.length*(font.getHeight()+2);
    }
    
    /**
     * setze alles auf den Start zurück
     */
    public void reset()
    {
        if(direction==UP)
        {
            y=height;
        }
        else
        {
            y=-(text.length*Font.getDefaultFont().getHeight());
        }
        // Reset also sets speed back to 1.
        speed=1;
    }
    
    /**
     * setze den Listener
     * @param l Listener, der informiert werden soll
     */
    public void setListener(ScrollTextListener l)
    {
        listener=l;
    }
    
    /**
     * zeichnet die sichtbaren Zeilen und verschiebt den Text um speed
     * @param g Graphics
     */
    public void paint(Graphics g)
    {
        // y is relative to the top of the clip area.
        int starty = y + g.getClipY();
        for(int i=0;i<text.length;i++)
        {
            if(starty>g.getClipY()-g.getFont().getHeight())
            {
                g.drawString(text[i], width/2+g.getClipX(), starty, Graphics.HCENTER | Graphics.TOP);
            }
            // Line spacing here uses the current font of g. It matches ymax only if that font has
            // the same height as the font field.
            starty+=g.getFont().getHeight()+2;
            if(starty>g.getClipY()+g.getClipHeight())
            {
                break;
            }
        }
        if(direction==UP)
        {
            // The end is reached once the block has scrolled fully past the top. From then on, y
            // stops moving and scrollFinished fires on every paint until reset. Without a
            // listener, the text keeps moving.
            if(y<-ymax && listener!=null)
            {
                listener.scrollFinished(this);
            }
            else
            {
                y-=speed;
            }
        }
        else
        {
            // Downward scrolling ends once the first line passes the top of the clip.
            if(y>0 && listener!=null)
            {
                listener.scrollFinished(this);
            }
            else
            {
                y+=speed;
            }
        }
    }
 
}

package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Diese Klasse stellt eine Animierte Fragment dar. Also diejenigen Images,
 * die im Spiel in mehrfacher Anzahl vorhanden sind oder in mehreren Formen existieren.
 *
 */
public class AnimatedFragment extends FragmentImage {

    /**
     * Bedeutet das die Animation nach oben von 0 bis maxCount
     * laeuft und dann wieder von vorn daurhlaufen wird.
     */
    public static final int UP = 1;

    /**
     * Bedeutet das die Animation nach unten von maxCount 
     * bis 0 laeuft und dann wieder von vorne durchlaufen wird.
     */
    public static final int DOWN = 2;

    /**
     * Bedeutet das die Animation nach oben und dann nach unten
     * laeuft und von dort wieder nach oben laeuft solange
     * bis dieser Modus mit reset abgebrochen wird.
     */
    public static final int UPDOWN = 3;

    /**
     * Bedeutet das die Animation endlos ablaeuft
     */
    public static final int FOREVER = -1;
    private boolean endani = false;
    /**
     * If a spritesheet consists of different graphics the Id can be used to indicate which kind of graphics
     * is present.
     */
    public char elementId;
    /**
     * Der Listener vom AnimationsFragment 
     */
    AnimatedFragmentListener listener;
    /**
     * Die Breite eines Teilelementes in dem groesseren Image
     */
    int width;
    /**
     * Die Hoehe des Teilimages.
     * Wird gebraucht fuer setClip
     */
    int height;
    /**
     * Der Teil in dem groesseren Image welches momenatan gezeichnet wird
     */
    public int counter = 0;
    /**
     * Die Richtung der Animation
     * UP
     * DOWN,
     * UPDOWN
     */
    int dir;

    /**
     * Die aktuelle Richtung der Animation
     * Wir benoetigt beim UP_DOWN Modus damit erkannt wird
     * in welche Richtung die Animation laeuft.
     */
    public int actualDir;
    /**
     * Die Anzahl der Wiederholungen der Animation
     * FOREVER bedeutet permanent
     */
    int startPeriod;
    public int period;
    /**
     * Die maximale Anzahl der Teilimages
     */
    public int maxCounter;
    /**
     * X-Position in Screen-Koordinaten
     */
    public int xPos;
    /**
     * Y-Position in Screen-Koordinaten
     */
    public int yPos;

    /**
     * Konstruktor des Animations Fragmentes
     * @param image Image mit dem die Animation durchgefuehrt wird
     * @param width Breite des Ausschnittes der gezeigt werden soll im Pixeln
     * @param dir Richtung der Animation
     * @param period Zahl der Wiederholungen
     * @param xPos X-Position auf dem Screen
     * @param yPos y-Position auf dem Screen
     */
    public AnimatedFragment(Image image, int width, int dir, int period, int xPos, int yPos) {
        super(image);
        this.width = width;
        this.height = image.getHeight();
        this.maxCounter = (image.getWidth() / this.width) - 1;
        if (dir == AnimatedFragment.UP || dir == AnimatedFragment.UPDOWN) {
            counter = 0;
        } else {
            counter = maxCounter;
        }
        this.dir = dir;
        this.actualDir = dir;
        this.period = period;
        this.startPeriod = period;
        this.xPos = xPos;
        this.yPos = yPos;
    }

    /**
     * Setzen der Anzahl der Wdholungen der Animation
     * @param period Anzahl der Wiederholungen (Animatedraphics.FOREVER = Endlos)
     */
    public void setPeriod(int period) {
        this.period = period;
        this.startPeriod = period;
    }

    /**
     * Setzen der Richtung der Animation. Die counter Variable
     * wird hierbei nicht veraendert
     * @param dir Richtung der Animation
     */
    public void setDir(int dir) {
        this.dir = dir;
        this.actualDir = dir;
    }

    /**
     * Reset der Animation.
     * also des Counters auf den Startwert und des Counters
     * der Periode. Die Animation spielt dann wieder von vorn ab.
     */
    public void reset() {
        this.actualDir = dir;
        if (dir == AnimatedFragment.DOWN) {
            counter = maxCounter;
        } else {
            counter = 0;
        }
        this.period = this.startPeriod;
        endani = false;

    }

    /**
     * Uebernimmt das paint Event und ruft hieraus direkt das der Fragmentimage Klasse auf
     * @param Graphics g
     */
    public void paint(Graphics g) {
        super.paint(g, xPos, yPos, counter, 0, width, largeImage.getHeight());
        testFinished(g);
    }

    /**
     * Zeichnet den aktuellen Teil aus der Zeile yIndex mit der angegebenen Hoehe
     * @param g Graphics Context
     * @param yIndex Zeile im Image
     * @param height Hoehe des Ausschnittes
     */
    public void paint(Graphics g, int yIndex, int height) {
        super.paint(g, xPos, yPos, counter, yIndex, width, height);
        testFinished(g);
    }

    /**
     * Zeichnet den Teil co aus der Zeile yIndex mit der angegebenen Hoehe
     * @param g Graphics Context
     * @param yIndex Zeile im Image
     * @param height Hoehe des Ausschnittes
     * @param co Counter
     */
    public void paint(Graphics g, int yIndex, int height, int co) {
        super.paint(g, xPos, yPos, co, yIndex, width, height);
        testFinished(g);
    }

    /**
     * Prueft ob die Animation durch den Graphics Context Clip aus dem Bild fliegt
     * und benachrichtigt dann den Lister auf ein disappear Event
     * @param g Graphics Context der Paint Referenz
     */
    private void testFinished(Graphics g) {
        if (listener != null) {
            if ((xPos < -width) || (xPos > g.getClipWidth()) || (yPos < -height) || (yPos > g.getClipHeight())) {
                listener.disappear(this);

            }

        }
    }

    /**
     * Setzen des Listeners des AnimationsFragments
     * @param l Referenz der aufrufenden Klassse
     */
    public void setListener(AnimatedFragmentListener l) {
        this.listener = l;
    }

    /**
     * Vorgeben der naechsten Animationsschritte
     */
    public void next() {
        counter = next(counter);
    }

    public int next(int counter, char id) {
        this.elementId = id;
        return (next(counter));
    }

    /**
     * Naechstes Animationselement 
     * @param counter aktuelle Bildnummer im Fragment
     * @return int Naechste Bildnummer im Fragment
     */
    public int next(int counter) {

        switch (actualDir) {
            case AnimatedFragment.UP:
                counter++;
                if (counter > maxCounter) {
                    if (period != AnimatedFragment.FOREVER) {
                        period--;
                        if (period <= 0) {
                            endani = true;
                            counter = maxCounter;
                            period = 0;
                        } else {
                            counter = 0;
                        }
                    } else {
                        counter = 0;
                    }
                }

                break;
            case AnimatedFragment.DOWN:
                counter--;
                if (counter < 0) {
                    if (dir == AnimatedFragment.UPDOWN) {
                        counter = 1;
                        actualDir = AnimatedFragment.UPDOWN;
                    } else {
                        counter = maxCounter;
                    }
                    if (period != AnimatedFragment.FOREVER) {
                        period--;
                        if (period <= 0) {
                            endani = true;
                            counter = 0;
                            period = 0;
                        }
                    }
                }

                break;
            case AnimatedFragment.UPDOWN:
                counter++;
                if (counter > maxCounter) {
                    counter = maxCounter;
                    actualDir = AnimatedFragment.DOWN;
                }
                break;
        }
        if (endani) {
            if (listener != null) {
                listener.animationFinished(this);
            }
        }
        return (counter);
    }
}

package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Klasse FragmentsImage
 * Diese Klasse verwaltet Teile eines grossen Offscreen Images.
 */
public class FragmentImage {

    /**
     * Referenz auf das Hauptimage
     */
    public Image largeImage;

    /**
     * Konstrutkor
     * @param im  Hauptimage
     */
    public FragmentImage(Image im) {
        this.largeImage = im;
    }

    /**
     * Extraiere aus dem Hauptimage ein Teiimage
     * Es wird dabei ein Rechteckiges Image extrahiert der Breite und Hoehe angegeben in smallImageWidth/Hight geht
     * @param ix
     * @param iy
     * @param smallImageWidth
     * @param smallImageHeight
     * @return Image mit einem Teil des Hauptbildes
     */
    public Image getImages(int ix, int iy, int smallImageWidth, int smallImageHeight) {
        Image i = Image.createImage(smallImageWidth, smallImageHeight);
        Graphics g = i.getGraphics();
        g.drawImage(largeImage, -(ix * smallImageWidth), -(iy * smallImageHeight), 0);
        return i;
    }

    /**
     * Zeichnen eines Ausschnittes des grossen Images.
     * Macht intern ein setClip
     * @param x
     * @param y
     * @param ix
     * @param iy
     * @param w
     * @param h
     * @param g
     */
    public void paint(Graphics g, int x, int y, int ix, int iy, int w, int h) {
        paint(g, x, y, ix, iy, w, h, Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics g, int x, int y, int ix, int iy, int w, int h, int a) {
        int ox = g.getClipX();
        int oy = g.getClipY();
        int ow = g.getClipWidth();
        int oh = g.getClipHeight();

        g.setClip(x, y, w, h);

        g.drawImage(largeImage, x - (ix * w), y - (iy * h), a);
        g.setClip(ox, oy, ow, oh);
    }
}

package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Diese Klasse realisiert einen Raster, der
 * 1. Einblendet oder
 * 2. Ausblendet, aber nicht beides
 *
 */
public class BlendRaster {

    
    public int color;
    
   
    public int speed = 1;
   
    
    /**
     * Position
     */
    private int xPos, yPos;
    /**
     * Dimension
     */
    private int width, height;
    /**
     * Rasterung
     */
    private int dx,dy;
    
    /**
     * Listener
     */
    private RasterListener listener;
    
    private int n;
    
    
    /**
     * Image,welches als Raster benutzt werden soll
     */
    public Image image;
    
    
    /**
     * Konstruktor um einen farbigen Raster zu zeichnen
     * @param xPos
     * @param yPos
     * @param width
     * @param height
     * @param divx
     * @param divy
     * @param color
     */
    public BlendRaster(int xPos, int yPos, int width, int height, int divx, int divy, int color) { 
        this.init(xPos, yPos, width, height, divx, divy, color);
    }
    
    /**
     * Konstrutkor um einen Image Raster zu zeichnen
     * @param image
     * @param xPos
     * @param yPos
     * @param width
     * @param height
     * @param divx
     * @param divy
     */
    public BlendRaster(Image image, int xPos, int yPos, int width, int height, int divx, int divy,int color) {
        this.image = image;
        this.init(xPos, yPos, width, height, divx, divy, color);
    }
    
    /**
     * Initialisierungsroutine
     * @param xPos
     * @param yPos
     * @param width
     * @param height
     * @param divx
     * @param divy
     */
    private void init(int xPos, int yPos, int width, int height, int divx, int divy, int color){
       
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
        this.dx = divx;
        this.dy = divy;
        this.color=color;
        
        n = 0;
    }
    
    public void invert() {
        speed = -speed;
        if (speed < 0) {
            n = 100;
        } else {
            n = 0;
        }
    }
    
    public void reset(){
        if (speed < 0) {
            n = 100;
        } else {
            n = 0;
        }
    }
    
    public void setListener(RasterListener l) {
        this.listener = l;
    }
    
    public boolean isFinished() {
        if ((n>100) || (n<0)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Paint Routine
     */
    public void paint(Graphics g) {
        int x=xPos, y=yPos;
        g.setColor(color);

        for (int i=0;i<dy; i++) {
            for (int j=0; j<dx; j++) {
                if (image != null) {
                    g.setClip(x, y, (width/dx) * n/100, (height/dy) * n/100);
                    g.drawImage(image,0,0,Graphics.TOP | Graphics.LEFT);
                } else {
                    g.fillRect(x, y, (width/dx) * n/100, (height/dy) * n/100);
                }
                x += width / dx;

            }
            x = xPos;
            y += height / dy;
        }
        if ((n>100) || (n<0)) {
            if (listener != null) {
                listener.rasterFinished(this);
            }
        } else {
            n+=speed;
        }
    }
}

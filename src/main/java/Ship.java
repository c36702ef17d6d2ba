/*
 * A ship on the 10 by 10 grid, whose type is also its length and its starting hit count. It covers
 * elementWidth by elementHeight cells from (xIndex, yIndex). It paints its picture, a red bar for
 * the hits left and, after explode(), an explosion animation. When the animation ends it notifies
 * Game.displayable and, if sunk, removes itself from sm.
 */
import de.pritavio.GameAPI.AnimatedFragment;
import de.pritavio.GameAPI.AnimatedFragmentListener;
import de.pritavio.GameAPI.FragmentImage;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ship implements AnimatedFragmentListener {
	
	public static final int SCHNELLBOOT=2;
	public static final int FREGATTE=3;
	public static final int KREUZER=4;
	public static final int ZERSTOERER=5;
	public static final int VERTICAL=1;
	public static final int HORIZONTAL=2;
	
	
	
	
	AnimatedFragment af;
	boolean explode=false;
	
	int type;
	int hitCounter;
	int orientation;
	FragmentImage image;
	int elementWidth,elementHeight;
	int xIndex,yIndex;
	int elementState;
	static FragmentImage image2,image3,image4,image5;
	static Image explodeImage;
	
	public Ship(int xi,int yi,int t) {
		type=t;
		hitCounter=t;
		elementHeight=1;
		elementWidth=t;
		orientation=HORIZONTAL;
		xIndex=xi;
		yIndex=yi;
		// The images are static, loaded on the first construction and shared by every ship.
		if (image2==null) {
			
			try {
				explodeImage = Image.createImage("/shipexplode.png");
				image2 = new FragmentImage(Image.createImage("/ship2.png"));
				image3 = new FragmentImage(Image.createImage("/ship3.png"));
				image4 = new FragmentImage(Image.createImage("/ship4.png"));
				image5 = new FragmentImage(Image.createImage("/ship5.png"));
			} catch (IOException iox) {
				
			}
			
		}
		// Each explosion frame is one eighth of the sheet's width.
		af = new AnimatedFragment(explodeImage,explodeImage.getWidth()/8,AnimatedFragment.UP,1,0,0);
		af.setListener(this);
		switch (type) {
			case SCHNELLBOOT:
				image=image2;
				break;
			case FREGATTE:
				image=image3;
				break;
			case KREUZER:
				image=image4;
				break;
			case ZERSTOERER:
				image=image5;
				break;
		}
		
		elementState=Element.PLACE_VALID;
		
		
	}
	
	public void setElementState(int state) {
		elementState=state;
		
	}
	
	
	public int getElementState() {
		return elementState;
	}
	
	public void paint(Graphics g,int x,int y) {
		g.setClip(0,0,Config.SCREENWIDTH,Config.SCREENHEIGHT);
		// The part of the picture drawn depends on hitCounter-1, so it changes with each hit.
		image.paint(g,x,y-image.largeImage.getHeight()/type,0,hitCounter-1,image.largeImage.getWidth(),image.largeImage.getHeight()/type);
		g.setColor(0xFF0000);
		// The bar's width is hitCounter/type of the picture's width: a type 4 ship with one hit
		// shows 3/4.
		g.fillRect(x,y+1,hitCounter*(image.largeImage.getWidth())/type,image2.largeImage.getHeight()/6);
		if (explode) {
			g.setClip(0,0,Config.SCREENWIDTH,Config.SCREENHEIGHT);
			af.xPos = x - image.largeImage.getWidth()/4;
			af.yPos = y - explodeImage.getHeight();
			af.paint(g);
			af.next();
		}
		
	}
	
	public void rotate() {
		int temp=elementWidth;
		elementWidth=elementHeight;
		elementHeight=temp;
		if (orientation==VERTICAL) orientation=HORIZONTAL;
		else orientation=VERTICAL;
	}
	
	public int getYIndex() {
		return yIndex;
	}
	
	public int getXIndex() {
		return xIndex;
	}
	
	public int getElementWidth() {
		return elementWidth;
	}
	
	public int getElementHeight() {
		return elementHeight;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	public void left() {
		xIndex--;
		if (xIndex<0) xIndex=0;
	}
	
	public void right() {
		xIndex++;
		// Keeps the ship inside 10 columns: a width 4 ship stops at xIndex 6.
		if (xIndex>10-elementWidth) {
			xIndex=10-elementWidth;
		}
		
	}
	
	public void up() {
		yIndex--;
		if (yIndex<0) yIndex=0;
	}
	
	public void down() {
		yIndex++;
		if (yIndex>10-elementHeight) {
			yIndex=10-elementHeight;
		}
	}
	
	public void explode() {
		// While the animation runs, further calls neither replay the sound nor restart it.
		if (!explode) {
			Config.soundExplode();
			explode=true;
			af.reset();
		}
	}
	
	/**
	 * Returns true while hits remain, false once hitCounter reaches zero or below.
	 */
	public boolean hit() {
		hitCounter--;
		if (hitCounter<=0) {
			return false;
		} else {
			return true;
		}
		
		
	}

	/**
	 * Called when the animation ends; only a ship with no hits left is removed.
	 */
	public void animationFinished(AnimatedFragment fragment) {
		explode=false;
		Game.displayable.animationFinished();
		af.reset();
		if (hitCounter==0) Game.displayable.sm.remove(this);
	}

	public void disappear(AnimatedFragment fragment) {
		
	}
	
	
}

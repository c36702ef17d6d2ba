/*
 * Keeps a list of ships and paints them in one row from a scroll index. It reports game over once
 * every ship's hitCounter is zero. paint sets hasNext, which next relies on, so next moves only
 * after a paint found overflow.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShipManager {
	
	boolean active;
	Vector ships=new Vector();
	int index=0;
	Ship tmpShip;
	boolean hasNext=false;


	public ShipManager() {
		active=false;
	}
	
	public void add(Ship ship) {
		ships.addElement(ship);
		
	}
	
	public void remove(Ship ship) {
		ships.removeElement(ship);
		
	}
	
	public void removeAll() {
		ships.removeAllElements();
	}
	
	public void next() {
		if (active) {
			if (hasNext()) {
				index++;
				if (index>ships.size()) index=ships.size();
			}
		}
	}
	
	public void previous() {
		if (active) {
			index--;
			if (index<0) index=0;
		}
	}
	
	public boolean hasNext() {
		return hasNext;
	}
	
	public boolean hasPrevious() {
		if (index>0) return true;
		else return false;
	}
	
	public void setActive(boolean isActive) {
		active=isActive;
	}
	
	public boolean isActive() {
		return active;
	}
	
	
	public boolean isGameOver() {
		for (int i=0;i<ships.size();i++) {
			tmpShip=(Ship)ships.elementAt(i);
			// An empty list counts as game over.
			if (tmpShip.hitCounter!=0) return false;
		}
		return true;
	}
	
	public void paint(Graphics g,int y) {
		// The row starts two pixels right of the left image. With that image 10 wide and ships 30
		// wide, ships go at 12, 44 and 76.
		int x=Game.displayable.leftImage.getWidth()+2;
		hasNext=false;
		for (int i=index;i<ships.size();i++) {
			tmpShip=(Ship)ships.elementAt(i);
			if (x+tmpShip.image.largeImage.getWidth()>g.getClipWidth()) {
				hasNext=true;
			}
			if (!hasNext) {
				tmpShip.paint(g,x,y);
			} else {
				// Once one ship overflows, it and every later ship are drawn at the screen width
				// and height coordinates instead.
				tmpShip.paint(g,Config.SCREENWIDTH,Config.SCREENHEIGHT);
			}
			x+=tmpShip.image.largeImage.getWidth()+2;
		}
	}
}

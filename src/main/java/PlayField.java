/*
 * Holds a 10 by 10 grid of Element cells stored as elements[row][column], so every lookup passes y
 * before x. It serves three uses: moving a cursor and firing on the selected cell, previewing and
 * fixing ship placement, and a computer opponent in ki(). The opponent keeps its last hits in
 * hitx, hity, hitx1 and hity1. clear and removeShips reset both the cursor and those hits.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class PlayField {
	
	
	/**
	 * Shared by all fields; ki() draws board coordinates and neighbour directions from it.
	 */
	static Random random=new Random();
	
	Element[][] elements;
	int width,height;
	Element selectedElement;
	int selectedX,selectedY;
	// k.i. helper vars.
	int hitx=-1,hity=-1,hitx1=-1,hity1=-1;
	
	public PlayField(int type) {
		elements=new Element[10][10];
		int x=0;
		int y=0;
		for (int i=0;i<10;i++) {
			for(int n=0;n<10;n++) {
				elements[i][n]=new Element(x,y,type);
				x+=Element.dim;
			}
			x=0;
			y+=Element.dim;
		}
		width=10*Element.dim;
		height=10*Element.dim;
		
		selectedElement=elements[0][0];
		selectedX=0;
		selectedY=0;
		selectedElement.select(true);
		
	}
	
	public void up() {
		selectedY--;
		selectedElement.setSelected(false);
		// The old cell is deselected before clamping, so a move past the edge reselects the same
		// cell.
		if (selectedY<0) selectedY=0;
		selectedElement = getElement(selectedX,selectedY);
		selectedElement.setSelected(true);
	}
	
	public void down() {
		selectedY++;
		selectedElement.setSelected(false);
		if (selectedY>9) selectedY=9;
		selectedElement = getElement(selectedX,selectedY);
		selectedElement.setSelected(true);
	}
	
	public void left() {
		selectedX--;
		selectedElement.setSelected(false);
		if (selectedX<0) selectedX=0;
		selectedElement = getElement(selectedX,selectedY);
		selectedElement.setSelected(true);
	}
	
	public void right() {
		selectedX++;
		selectedElement.setSelected(false);
		if (selectedX>9) selectedX=9;
		selectedElement = getElement(selectedX,selectedY);
		selectedElement.setSelected(true);
	}
	
	/**
	 * Shoots the cursor cell: a ship cell takes one hit off its ship, turns HIT and returns that
	 * ship; any other cell turns HIT_WATER and null is returned.
	 */
	public Ship fire() {
		if (selectedElement.hasShip()) {
			selectedElement.getShip().hit();
			selectedElement.setState(Element.HIT);
			return selectedElement.getShip();
		} else {
			selectedElement.setState(Element.HIT_WATER);
			return null;
		}
	}
	
	
	/**
	 * Picks cells until one is not already HIT, HIT_WATER or WATER, then shoots it. Example: first
	 * hit (3,4) and second hit (4,4) share a row, so it tries (5,4). A hit there moves hitx1 to 5.
	 * A miss clears the second hit, so the next call tries a random neighbour of (3,4).
	 */
	public Ship ki() {
		
		
		int ix=0,iy=0;
		
		while (true) {

			

			if (hitx==-1) {
				
				// With no ship under attack, an edge cell is taken at once. An interior cell is
				// drawn again if any of its four neighbours is already HIT.
				do {
					ix=Math.abs(random.nextInt()%10);
					iy=Math.abs(random.nextInt()%10);
				} while (ix!=0 && ix!=9 && iy!=0 && iy!=9 && ( getElement(ix-1,iy)==null || getElement(ix-1,iy).getState()==Element.HIT ||
												   			   getElement(ix+1,iy)==null || getElement(ix+1,iy).getState()==Element.HIT ||
												   			   getElement(ix,iy-1)==null || getElement(ix,iy-1).getState()==Element.HIT ||
												   			   getElement(ix,iy+1)==null || getElement(ix,iy+1).getState()==Element.HIT));
			} else {
				
				if (hitx1==-1) {
					do {
						// The unsigned shift keeps the value non-negative, giving directions 0..3.
						// It redraws until the neighbour is on the board and still PLACE_EMPTY or
						// PLACE_VALID.
						int dx=(random.nextInt()>>>1)%4;
						switch(dx) {
							case 0:
								ix=hitx-1;
								iy=hity;
								break;
							case 1:
								ix=hitx+1;
								iy=hity;
								break;
							case 2:
								iy=hity-1;
								ix=hitx;
								break;
							case 3:
								iy=hity+1;
								ix=hitx;
								break;
								
						}
					} while (getElement(ix,iy)==null || (elements[iy][ix].getState()!=Element.PLACE_EMPTY && elements[iy][ix].getState()!=Element.PLACE_VALID));

				} else {
					// With two hits in a line, extend past the second hit away from the first; if
					// that leaves the board, take the cell beyond the first hit.
					if (hity==hity1) {
						iy=hity;
						if (hitx1>hitx) {
							if (getElement(hitx1+1,iy)!=null) ix=hitx1+1;
							else ix=hitx-1;
						} else {
							if (getElement(hitx1-1,iy)!=null) ix=hitx1-1;
							else ix=hitx+1;
						}
					} else {
						
						ix=hitx;
						if (hity1>hity) {
							if (getElement(ix,hity1+1)!=null) iy=hity1+1;
							else iy=hity-1;
						} else {
							if (getElement(ix,hity1-1)!=null) iy=hity1-1;
							else iy=hity+1;
						}
						
					}
				}
				
			}
			
			
			if (elements[iy][ix].getState()!=Element.HIT_WATER && elements[iy][ix].getState()!=Element.HIT && elements[iy][ix].getState()!=Element.WATER) {
			
				
				if (elements[iy][ix].hasShip()) {
					if (hitx==-1) {
						hitx=ix;
						hity=iy;	
					} else {
						hitx1=ix;
						hity1=iy;
					}
					Config.vibrate(200);
					elements[iy][ix].getShip().hit();
					elements[iy][ix].setState(Element.HIT);
					// Ship sunk: check for game over and forget both hits so the next shot is
					// random.
					if (elements[iy][ix].getShip().hitCounter==0) {
						if (Game.displayable.sm.isGameOver()) Game.displayable.nextState=Displayable.GAME_OVER;
						hitx=-1;
						hity=-1;
						hitx1=-1;
						hity1=-1;
					}
					
					return elements[iy][ix].getShip();
				} else {
					// A miss drops only the second hit, so the line is guessed again from the
					// first.
					hitx1=-1;
					hity1=-1;
					elements[iy][ix].water();
					elements[iy][ix].setState(Element.HIT_WATER);
					return null;
				}
				
			} else {
				// Cell already shot: drop the second hit and choose again.
				hitx1=-1;
				hity1=-1;
			}
			
		}
	}
	
	public void clear(int state) {
		for (int i=0;i<10;i++) {
			for (int n=0;n<10;n++) {
				elements[i][n].setState(state);
			}
		}
		selectedElement.select(false);
		selectedElement=getElement(0,0);
		selectedElement.select(true);
		selectedX=0;
		selectedY=0;
		hitx=-1;
		hity=-1;
		hitx1=-1;
		hity1=-1;
	}
	
	public void removeShips() {
		for (int i=0;i<10;i++) {
			for (int n=0;n<10;n++) {
				elements[i][n].setShip(null);
			}
		}
		selectedElement.select(false);
		selectedElement=getElement(0,0);
		selectedElement.select(true);
		selectedX=0;
		selectedY=0;
		hitx=-1;
		hity=-1;
		hitx1=-1;
		hity1=-1;
	}
	
	public Element getSelectedElement() {
		return selectedElement;
	}
	
	/**
	 * Cells are painted column by column; the selected cell is painted again last so its highlight
	 * lies on top.
	 */
	public void paint(Graphics g,int x,int y) {
		for (int i=0;i<10;i++) {
			for (int n=0;n<10;n++) {
				elements[n][i].paint(g,x,y);
			}
		}
		selectedElement.paintSelected(g,x,y);
	}
	
	
	/**
	 * Undoes a setShip preview: cells under the ship turn PLACE_VALID where a fixed ship lies and
	 * PLACE_EMPTY elsewhere. An index past the board ends the loop, keeping the cells already
	 * restored.
	 */
	public void removeShip(Ship ship) {
		
		try {
		
			if (ship.getOrientation()==Ship.VERTICAL) {
				for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
					if (elements[i][ship.getXIndex()].hasShip()) elements[i][ship.getXIndex()].setState(Element.PLACE_VALID);
					else elements[i][ship.getXIndex()].setState(Element.PLACE_EMPTY);
				}
			} else {
				for(int i=ship.getXIndex();i<ship.getXIndex()+ship.getElementWidth();i++) {
					if (elements[ship.getYIndex()][i].hasShip()) elements[ship.getYIndex()][i].setState(Element.PLACE_VALID);
					else elements[ship.getYIndex()][i].setState(Element.PLACE_EMPTY);
				}
			}
		} catch (ArrayIndexOutOfBoundsException aob) {
			
		}
		
	}
	
	/**
	 * Marks the ship's cells PLACE_INVALID if a ship touches its rectangle or any covered cell is
	 * already PLACE_VALID (a fixed ship's cell); otherwise they are marked PLACE_VALID. The result
	 * also stays in the ship's elementState.
	 */
	public void setShip(Ship ship) throws Exception {
		ship.setElementState(Element.PLACE_VALID);
		
		if (ship.getOrientation()==Ship.VERTICAL) {
			
			if (hasNeightbour(ship)) ship.setElementState(Element.PLACE_INVALID);
			
			for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
				if (elements[i][ship.getXIndex()].getState()==Element.PLACE_VALID) ship.setElementState(Element.PLACE_INVALID);
			}
			
			for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
				elements[i][ship.getXIndex()].setState(ship.getElementState());
			}
		} else {
			if (hasNeightbour(ship)) ship.setElementState(Element.PLACE_INVALID);
			for(int i=ship.getXIndex();i<ship.getXIndex()+ship.getElementWidth();i++) {
				if (elements[ship.getYIndex()][i].getState()==Element.PLACE_VALID) ship.setElementState(Element.PLACE_INVALID);
			}
			
			for(int i=ship.getXIndex();i<ship.getXIndex()+ship.getElementWidth();i++) {
				elements[ship.getYIndex()][i].setState(ship.getElementState());
			}
		}
		
		
		
	}
	
	/**
	 * Takes column then row and returns null for any index outside 0..9, so callers can probe past
	 * the edge.
	 */
	public Element getElement(int ix,int iy) {
		try {
			return elements[iy][ix];
		} catch (ArrayIndexOutOfBoundsException aob) {
			return null;
		}
	}
	
	public void setSelectedElement(int ix,int iy) {
		selectedElement.setSelected(false);
		selectedElement=getElement(ix,iy);
		selectedElement.setSelected(true);
		selectedX=ix;
		selectedY=iy;
	}
	
	/**
	 * Checks the row above, the row below and the columns to the left and right of the ship's
	 * rectangle for ships. Diagonal corners and the ship's own cells are not checked.
	 */
	private boolean hasNeightbour (Ship ship) {
		
		for(int i=ship.getXIndex();i<=ship.getXIndex()+ship.getElementWidth()-1;i++) {
			if (getElement(i,ship.getYIndex()-1)!=null && getElement(i,ship.getYIndex()-1).hasShip()) return true;
		}
		
		for(int i=ship.getXIndex();i<ship.getXIndex()+ship.getElementWidth();i++) {
			if (getElement(i,ship.getYIndex()+ship.getElementHeight())!=null && getElement(i,ship.getYIndex()+ship.getElementHeight()).hasShip()) return true;
		}
		
		for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
			if (getElement(ship.getXIndex()-1,i)!=null && getElement(ship.getXIndex()-1,i).hasShip()) return true;
		}
		
		for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
			if (getElement(ship.getXIndex()+ship.getElementWidth(),i)!=null && getElement(ship.getXIndex()+ship.getElementWidth(),i).hasShip()) return true;
		}
	
		return false;
		
		
	}

	/**
	 * Stores the ship reference in each covered cell; removeShips clears these again.
	 */
	public void fixShip(Ship ship) {
		if (ship.getOrientation()==Ship.VERTICAL) {
			for(int i=ship.getYIndex();i<ship.getYIndex()+ship.getElementHeight();i++) {
				elements[i][ship.getXIndex()].setShip(ship);
			}
		} else {
			for(int i=ship.getXIndex();i<ship.getXIndex()+ship.getElementWidth();i++) {
				elements[ship.getYIndex()][i].setShip(ship);
			}
		}
	}
}

/*
 * Represents one cell of the game board: its pixel position, a state code from the constants
 * below, an optional Ship, a selection flag, and two one-shot animations for a hit explosion and a
 * water splash. The images are static and loaded by the first Element constructed, so all cells
 * share them and the common size dim. explode or water starts an animation, and each paint draws
 * the cell and moves the running animation one step on. The element registers itself as listener
 * of both animations, and animationFinished clears both flags and tells Game.displayable.
 */
import de.pritavio.GameAPI.AnimatedFragment;
import de.pritavio.GameAPI.AnimatedFragmentListener;
import de.pritavio.GameAPI.FragmentImage;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Element implements AnimatedFragmentListener
{
    public static final int PLACE_EMPTY     = 0;
    public static final int PLACE_VALID     = 1;
    public static final int PLACE_INVALID   = 2;
    public static final int WATER           = 3;
    public static final int HIT             = 4;
    public static final int HIT_WATER       = 5;

    public boolean 		selected;
    public boolean explode = false;
    public boolean explodew = false;
    static Image    selectedImage;
    
    int         state;
    int         xPos;
    int         yPos;
    static int 	dim;
    Ship 	ship;
    static FragmentImage fi;
    static Image explodeImage;
    static Image explodeWaterImage;
    AnimatedFragment af;
    AnimatedFragment afw;
    public Element(int x,int y,int state0)
    {
        xPos		= x;
        yPos		= y;
        selected 	= false;
        explode = false;
        explodew = false;
        state		= state0;
        // Loads the shared images only once; an IOException is ignored.
        if(fi==null)
            try 
            {
                explodeImage = Image.createImage("/explode.png");
                explodeWaterImage = Image.createImage("/explodewater.png");
                fi = new FragmentImage(Image.createImage("/elements.png"));
                selectedImage = Image.createImage("/player.png");
            } catch(IOException io){}
        // Passes one eighth of each strip's width, so a 256-pixel strip gives 32.
        af = new AnimatedFragment(explodeImage,explodeImage.getWidth()/8,AnimatedFragment.UP,1,0,0);
        af.setListener(this);
        afw = new AnimatedFragment(explodeWaterImage,explodeWaterImage.getWidth()/8,AnimatedFragment.UP,1,0,0);
        afw.setListener(this);
        // dim comes from the height of the FragmentImage's largeImage and serves as both width and
        // height of every cell.
        dim				= fi.largeImage.getHeight(); // quadrat Bilder
    }
    
    public void select(boolean b)
    {
        selected = b;
    }
    public void explode()
    {
        // The sound and the reset happen only when no explosion is running, so repeated hits do
        // not restart it.
        if(!explode)
        {
            Config.soundExplode();
            explode = true;
            af.reset();
        }
    }
    
    public void water()
    {
        if(!explodew)
        {
            explodew = true;
            afw.reset();
        }
    }
    public Ship 	getShip()
    {
        return ship;
    }
    
    public boolean	hasShip()
    {
        if(ship!=null) return true;
        return false;
    }
    
    public void		setSelected(boolean s)
    {
        selected = s;
    }
    
    public void		setShip(Ship ship0)
    {
        ship = ship0;
        // Setting or removing a ship overwrites whatever state the cell had, such as WATER or HIT.
        if(ship0!=null) state = Element.PLACE_VALID;
        else state = PLACE_EMPTY;
    }
    
    public void		setState(int s)
    {
        state = s;
    }
    
    public int		getState()
    {
        return state;
    }
    
    public void 	paint(Graphics g,int xOffset,int yOffset)
    {
        fi.paint(g,xPos+xOffset,yPos+yOffset,state,0,dim,dim);
        g.setStrokeStyle(Graphics.SOLID);
        // The explosion wins over the splash when both flags are set.
        if(explode)
        {
            af.xPos = xPos+xOffset;
            af.yPos = yPos+yOffset;
            af.paint(g);
            // The animation advances once per paint, so its speed follows the repaint rate.
            af.next();
        }
        else if(explodew)
        {
            afw.xPos = xPos+xOffset;
            afw.yPos = yPos+yOffset;
            afw.paint(g);
            afw.next();
        }
    }
    
    public void		paintSelected(Graphics g,int xOffset,int yOffset)
    {
        if(selected)
        {
            // The marker is centred on the cell: with dim 16, xPos 32 and no offset, its centre is
            // at x 40.
            g.drawImage(selectedImage,xPos+xOffset+dim/2,yPos+yOffset+dim/2,Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    public void animationFinished(AnimatedFragment a)
    {
        // Both flags and both animations are reset, whichever one finished.
        explode = false;
        explodew = false;
        Game.displayable.animationFinished();
        af.reset();
        afw.reset();
    }
    public void disappear(AnimatedFragment a)
    {
    }    
}

/*
 * Draws a menu as its title plus a three-line window: the item before the selection and the item
 * after it in small grey text, with the selected item in bold between them. The one-argument paint
 * draws nothing, so the menu appears only through paint(g, ys).
 */
import de.pritavio.GameAPI.Menu2;
import de.pritavio.GameAPI.MenuItem2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyMenu extends Menu2 {
	
	public MyMenu(String s) {
		super(s);
		
	}

	public void paint(Graphics g) {
		
	}
	
	public void paint(Graphics g,int ys) {
		
		if (!isVisible())
			return;
		
		int x=g.getClipWidth()/2; // center of screen
		int y=0;
		int i=getSelectedIndex()-1;
		g.setFont(Config.MENU_FONT);
		g.setColor(Config.MSG_COLOR);
		g.drawString(name,x,Config.GAME_MSG_Y,Graphics.HCENTER|Graphics.TOP);
		
		// first Line
		y=ys;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(0x333333);
		MenuItem2 tmpItem = getItem(i);
		if (tmpItem!=null) getItem(i).paint(g,x, y, Graphics.HCENTER|Graphics.TOP);
		
		
		
		// Draw Selection
		y+=g.getFont().getHeight();
		// y has moved down one small-font height from ys. The third line moves down by the bold
		// medium font's height, because getFont returns the font set last.
		g.setColor(Config.MENU_COLOR);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
		i++;
		getItem(i).paint(g,x, y, Graphics.HCENTER|Graphics.TOP);
		
		// third line
		y+=g.getFont().getHeight();
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		g.setColor(0x333333);
		i++;
		tmpItem = getItem(i);
		if (tmpItem!=null)tmpItem.paint(g, x,y,Graphics.HCENTER|Graphics.TOP);
	}
	
	

}

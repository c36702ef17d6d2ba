package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dieses implementiert einen Buyer.
 */
public class Buyer implements MenuListener, CommandListener {

    /**
     * Buy Status: OK
     */
    public static final int BUY_OK = 1;
    /**
     * Buy Status: FAILED
     */
    public static final int BUY_FAILED = 2;
    /**
     * Buy Status: Canceled
     */
    public static final int BUY_CANCELED = 3;
    /**
     * Buy State: Finished
     */
    public static final int BUY_END = 4;

    BuyerListener listener;
    /**
     * Diese Konstante symbolisiert das BuyState Request
     */
    public static final int REQUEST = 1;
    /**
     * Diese Konstante symbolisiert das buyState Select
     */
    public static final int SELECT = 2;
    /**
     * Diese Konstante symbolisiert buyState= Result
     */
    public static final int RESULT = 4;
    /**
     * Diese Konstante symbolisiert, dass das Bezahlen fehlgeschlagen ist.
     */
    public static final int FAILED = 5;
    /**
     * Diese Konstante symbolisiert, dass alles geklappt hat
     */
    public static final int OK = 6;
    /**
     * Aktuelle Buy State
     */
    public int state;
    /**
     * Index der Selection in dem Menu
     */
    int selection;
    /**
     * Command OK
     */
    Command okCommand;
    /**
     * Command NOK
     */
    Command nokCommand;
    /**
     * BuyerRequst Strings
     */
    public String[] requestString = {"Buy the full","version for","only 3 EUR?"};
    /**
     * BuyerFailed Strings
     */
    public String[] failedString = {"Send SMS with"};
    /**
     * BuyerOk Strings
     */
    public String[] okString = {"Thanks for","ordering"};
    /**
     * Das Menu mit den Laendern
     */
    Menu m;
    /**
     * String Array mit den Locations 
     */
    String[] locations = {"UK","Germany","Denmark","Sweden","Spain","Netherland","Finland","France","Norway","Austria","Belgium","other"};
    /**
     * String Array mit den SMS Nummern
     * -1 bedeutet, es gibt hier keine SMS Chance, also online fuer den Buyer
     *  registrieren
     */
    String[] sms =  {"80160","81850","1231","72299","7603","4443","179600","82282","2030","0900800800","3669","-1"};
    /**
     * MenuItems der Locations
     */
    MenuItem[] items;
    /**
     * KeyWord
     */
    String keyWord;
    /**
     * GameName
     */
    String gameName;
    /**
     * FG Color des gesamten Buyers
     */
    public static int fgColor=0xffffff;
    
    Image yesImage,noImage;
    
    int leftSoftKey, rightSoftKey;
    
    int yPos;
    
    Canvas canvas;

    /**
     * Konstrutkor des Buyers
     * @param gameName
     * @param keyWord
     * @param leftSoftKey
     * @param rightSoftKey
     * @param yPos Position, an der die Texte starten
     * @param c Canvas zwecks der Commands
     */
    public Buyer(String gameName, String keyWord,int leftSoftKey,int rightSoftKey,int yPos, Canvas c) {
        this.items = new MenuItem[locations.length];
        this.keyWord = keyWord;
        this.gameName = gameName;
        this.leftSoftKey = leftSoftKey;
        this.rightSoftKey = rightSoftKey;
        this.canvas=c;
        this.yPos = yPos;
        
        try {
            yesImage = Image.createImage("/de/pritavio/GameAPI/yes.png");
            noImage = Image.createImage("/de/pritavio/GameAPI/no.png");
        } catch (IOException iox) {
            okCommand = new Command("Yes",Command.BACK,1);
            nokCommand = new Command("No",Command.OK,1);
        }
 
        
        
        
        m = new Menu(yPos);
        for (int i=0; i<locations.length;i++) {
            items[i] = new MenuItem(locations[i],Buyer.fgColor,8947848,0);
            m.add(items[i]);
        }
        m.setListener(this);
        state = Buyer.REQUEST;
    }
    
    /**
     * Aendern der Standard Color
     * @param c
     */
    public void setFgColor(int c) {
        Buyer.fgColor=c;
        for (int i=0; i<locations.length;i++) {
            items[i].colorActive=c;
        }
    }
    
    /**
     * Setzen des BuyerListeners
     * @param l
     */
    public void setListener(BuyerListener l) {
        listener=l;
    }
    
    /**
     * Start des Buyers
     * Aktivieren der Commands asu dem Canvas und Zeichnen des ersten Teils des Buyers.
     */
    public void start() {
        if (okCommand != null) {
            ((Displayable)canvas).addCommand(okCommand);
            ((Displayable)canvas).addCommand(nokCommand);
            ((Displayable)canvas).setCommandListener(this);
        }
        state = Buyer.REQUEST;
    }
    
    /**
     * Paint Methode des Buyers
     * @param g
     */
    public void paint(Graphics g) {
        int y = yPos;
        if (state == Buyer.REQUEST) {
            if ((yesImage != null) && (noImage != null)) {
                g.drawImage(yesImage, 0, g.getClipHeight(), Graphics.BOTTOM |Graphics.LEFT);
                g.drawImage(noImage, g.getClipWidth(), g.getClipHeight(), Graphics.BOTTOM |Graphics.RIGHT);
            }
            g.setColor(fgColor);
            for (int i=0; i<requestString.length; i++) {
                g.drawString(requestString[i],g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
                y+=g.getFont().getHeight();
            }
        } else if (state == Buyer.SELECT) {
            g.setColor(fgColor);
            g.drawString("Select Country",g.getClipWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            
            m.MenuStart = y;
            m.paint(g);
            
        } else if ((state == Buyer.BUY_END) || (state == Buyer.FAILED)) {
            paintFailed(g);
        } else if (state == Buyer.OK) {
            g.setColor(fgColor);
            for (int i=0; i<okString.length; i++) {
                g.drawString(okString[i],g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
                y+=g.getFont().getHeight();
            }
            g.drawString(this.gameName,g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
        }      
        
    }
    
    private void paintFailed(Graphics g) {
        g.setColor(Buyer.fgColor);
        int y = yPos;
        
        if (sms[selection].compareTo("-1")!=0) {
        
            for (int i=0; i<failedString.length; i++) {
                g.drawString(failedString[i],g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
                y+=g.getFont().getHeight();
            }
            g.drawString("Keyword",g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString(keyWord,g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString("TO",g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString(sms[selection],g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawString("Visit",g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString("www.gamevendor.example",g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString("to register",g.getClipWidth()/2,y,Graphics.HCENTER | Graphics.TOP);
            y+=g.getFont().getHeight();
        }
    }
    
    
    /**
     * Prüft ob WMA im Handy implementiert ist. Es wird mittels Reflection getestet ob die Klasse verfügbar ist.
     * @return
     */
    public static boolean isWMAPresent() {
        try {
            Class.forName("javax.wireless.messaging.MessageConnection");
            return true;
            
        } catch (Exception e) {
            return false;
        }
        
    }
    
    public void keyPressed(int keyCode, int action) {
        if ((state == Buyer.REQUEST) && (okCommand == null)) {
            if (keyCode == leftSoftKey) {
                state=Buyer.SELECT;
            } else if (keyCode == rightSoftKey) {
                listener.buyFinished(Buyer.BUY_CANCELED);
            } else if (action == Canvas.FIRE) {
                state=Buyer.SELECT;
            }
        } else if (state == Buyer.SELECT) {
            if (action == Canvas.LEFT || action == Canvas.UP) {
                m.left();
                
            } else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
                m.right();
            } else if (action == Canvas.FIRE || keyCode == leftSoftKey || keyCode == rightSoftKey) {
                m.select();
            }
        } else if ((state == Buyer.FAILED) || (state == Buyer.BUY_END)) {
            listener.buyFinished(Buyer.BUY_END);
        } else if (state == Buyer.OK) {
            listener.buyFinished(Buyer.BUY_END);
        }
        canvas.repaint();
    }
    
    public void select(MenuItem mi) {
        selection = m.index;
        state = Buyer.BUY_END;
        
    }

    public void sendSMS(String smsNumber, String smsText) {
        
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            state = Buyer.SELECT;
        } else if (c == nokCommand) {
            listener.buyFinished(Buyer.BUY_CANCELED);
        }
        d.removeCommand(okCommand);
        d.removeCommand(nokCommand);
        canvas.repaint();
    }
 
    
}

/*
 * Breaks a text into lines that fit a pixel width in a given font and draws a scrollable window of
 * those lines inside a box. format splits at spaces and newlines, growing each line word by word
 * while its width plus a 5-pixel margin stays below the box width, and stores the lines in txt.
 * paint draws from startIndex down until the box height is passed and records endIndex, which
 * moreDown and down read, so paint must run before scrolling down can be judged.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FormatString
{
    String[] 	txt 		= {"Dies muss","noch formatiert","werden"};
    private int	startIndex,endIndex;
    Font		font;
    int 		width;
    int 		height;
    int			yStart;
    int			xStart;
    public FormatString(String txt0,Font font0,int xStart0,int yStart0,int width0,int height0)
    {
        font	= font0;
        width	= width0;
        height	= height0;
        yStart	= yStart0;
        xStart  = xStart0;
        setText(txt0);
    }
    
    public void setText(String txt0)
    {
        txt = format(font,txt0);
        // endIndex keeps its old value until the next paint.
        startIndex = 0;
    }
    public void paint(Graphics g)
    {
        paint(g,Graphics.TOP | Graphics.HCENTER);
    }
    
    public void paint(Graphics g,int anchor0)
    {
        int y = yStart;
        g.setFont(font);
        int printedLines = 0;
        for(printedLines=0;printedLines+startIndex<txt.length;printedLines++)
        {          
            // With HCENTER, x is the middle of the box; otherwise it is its left edge.
            if ((anchor0&Graphics.HCENTER)!=0)
                g.drawString(txt[printedLines+startIndex],xStart+width/2,y,anchor0);
            else
                g.drawString(txt[printedLines+startIndex],xStart,y,anchor0);
            y+=g.getFont().getHeight();
            // The check comes after drawing, so the line that crosses the bottom is still drawn
            // and can reach up to one font height below the box.
            if(y>(yStart+height)) break;
        }
        // After a break the counter was not advanced, so endIndex is the index of the last line
        // drawn; when every line fits, it equals txt.length.
        endIndex = printedLines+startIndex;
    }
    
    public String toString()
    {
        String t = "";
        for(int i=0;i<txt.length;i++)
            t+=txt[i]+"\n";
        return t;
    }
    public void up()
    {
        if(moreUp())
            startIndex--;
    }
    public void down()
    {
        if(moreDown())
            startIndex++;
    }
    
    public boolean moreUp()
    {
        if(startIndex>0)
            return true;
        return false;
    }
    
    public boolean moreDown()
    {
        if(endIndex<txt.length)
            return true;
        else
            return false;
    }
    
    /**
     * The endless loop stops only when nextSep returns -1 and substring throws, and the catch then
     * handles the tail. Example: if "ab cd" fits but "ab cd ef" does not, the loop grows "ab" into
     * "ab cd" and throws looking past "ef"; the tail " ef" does not fit after "ab cd", so the
     * lines are "ab cd" and " ef".
     */
    public String[] format(Font f,String txt0)
    {
        Vector v = new Vector();
        int pos     = 0;    // Position im Text aus dem geholt
        // wird.
        String tmpString = "";
        try
        {
            for(;;)
            {
            	// den Test String init
            	int start = pos;
            	tmpString = nextString(txt0,pos);
            	String test = tmpString;
            	if(tmpString.indexOf("\n")==-1)
            	{
                    // Woerter anhaengen, solange die Zeile in die Breite passt
					while(f.stringWidth(test)+5<width)
					{
					    tmpString = test;
                    	if(test.indexOf("\n")!=-1)
	            		{
          	            	tmpString = tmpString.substring(0,tmpString.indexOf("\n"));
	           	        	pos++;
        	        		break;
                        }
        	            pos = nextSep(txt0,pos);
        	            test+=nextString(txt0,pos);
                    }
                }
                else
                {
                    tmpString = tmpString.substring(0,tmpString.indexOf("\n"));
                    pos+=tmpString.length()+1;
                }
                // ein Wort, breiter als die Zeile, steht allein in ihr
                if(pos==start) pos = nextSep(txt0,pos);
                if(tmpString.length()>0)
                    v.addElement(tmpString);
                tmpString = "";
            }
        } catch(IndexOutOfBoundsException iox)
        {
            if(f.stringWidth(tmpString+txt0.substring(pos))+5<width)
                v.addElement(tmpString+txt0.substring(pos));
            else
            {
                if(tmpString.length()>0) v.addElement(tmpString);
                tmpString = txt0.substring(pos);
                v.addElement(tmpString);
            }
        }
        String[] elements = new String[v.size()];
        for(int i=0;i<v.size();i++)
        {
            StringBuffer buff = new StringBuffer((String)v.elementAt(i));
            elements[i] = remove('-',buff);
        }
        // format also overwrites the txt field, not only returning the lines.
        txt = elements;
        return txt;
    }
    
    private static String nextString(String txt,int pos)
    {
        return txt.substring(pos,FormatString.nextSep(txt,pos));
    }
    
    /**
     * Searches from from+1, so a separator at from itself is skipped. When both kinds are found,
     * the nearer index is returned. When only a newline is found, the index after it is returned,
     * so nextString keeps the newline: for "ab\ncd" from 0 it returns 3, giving "ab\n". It returns
     * -1 when neither is found.
     */
    private static int nextSep(String txt,int from)
    {
        int nextSpace = txt.indexOf(" ",from+1);
        int nextNewline = txt.indexOf("\n",from+1);
        if((nextSpace==-1)&&(nextNewline==-1)) return -1;
        if((nextSpace!=-1)&&(nextNewline!=-1))
        {
            if(nextSpace<nextNewline)
                return nextSpace;
            else
                return nextNewline;
        }
        if(nextSpace==-1)
            return nextNewline+1;
        else if(nextNewline==-1)
            return nextSpace;
        return -1;
    }	
    
    private static String remove(char ch,StringBuffer buff)
    {
        // The bound excludes the last character, so a ch there stays: "a-b-" becomes "ab-".
        int length = buff.length()-1;
        // Bindestriche loeschen
        for(int i=0;i<length;i++)
            if(buff.charAt(i)==ch)
            {
                buff.deleteCharAt(i);
                length--;
            }
            return buff.toString();
    }
}

import de.pritavio.GameAPI.Buyer;
import de.pritavio.GameAPI.BuyerListener;
import de.pritavio.GameAPI.BuyerWMA;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class From  extends Form implements CommandListener,BuyerListener
{
    TextField textField1;
    Command ok = new Command("OK",Command.OK,1);
    Command back = new Command("Back",Command.BACK,1);
    Buyer buyer;
    public From() 
    {
        super("Send To...");
        try 
        {
            jbInit();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }        
        if(Buyer.isWMAPresent())
        {
            buyer = new BuyerWMA(Config.GAME_NAME,Config.SMS_TXT,Config.SOFTKEY1,Config.SOFTKEY2,66,null);
            buyer.setListener(this);
        }
    }
    
    private void jbInit() throws Exception 
    {
        textField1 = new TextField("", "", 15, TextField.ANY);
        textField1.setLabel("Enter Phone Number");
        textField1.setConstraints(TextField.PHONENUMBER);
        setCommandListener(this);
        addCommand(back);
        addCommand(ok);
        try 
        {
            append(Image.createImage("/send2friend.png"));
        } catch (IOException iox) 
        {
        }
        append(textField1);
    }

    public void commandAction(Command arg0, javax.microedition.lcdui.Displayable arg1) 
    {
        if((arg0==ok)&&(textField1.getString().length()>0))
        {
            if(Buyer.isWMAPresent())
                buyer.sendSMS(textField1.getString(),"Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!");
            else
            {
                Alert a = new Alert("Hot to get it","Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!",null,AlertType.CONFIRMATION);
                a.setTimeout(Alert.FOREVER);
                Game.display.setCurrent(a,Game.displayable);            
            }
        }
        else if(arg0==back)
        {
            Game.display.setCurrent(Game.displayable);
        }
    }

    public void buyFinished(int state) 
    {
        if(state==1)
        {
            Game.display.setCurrent(Game.displayable);
        }
        else if(state==3)
        {
            Alert a = new Alert("Hot to get it","Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!",null,AlertType.CONFIRMATION);
            a.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(a,Game.displayable);            
        }
        else if(state==2)
        {
            Alert a = new Alert("Hot to get it","Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!",null,AlertType.CONFIRMATION);
            a.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(a,Game.displayable); 
        }
        else if(state==4)
        {
            Game.display.setCurrent(Game.displayable);
        }
    }
}

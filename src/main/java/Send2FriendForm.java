/*
 * Form where the player enters a phone number for the game's download message. OK with a non-empty
 * number sends the message by SMS through a Buyer when messaging is available, and otherwise shows
 * the same text in an alert; Back returns to Game.displayable. As the buyer's listener,
 * buyFinished turns the outcome code into either a return to the game screen or that alert.
 */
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

public class Send2FriendForm  extends Form implements CommandListener,BuyerListener
{
    TextField phoneNumberField;
    Command ok = new Command("OK",Command.OK,1);
    Command back = new Command("Back",Command.BACK,1);
    Buyer buyer;
    public Send2FriendForm() 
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
        // The buyer exists only when messaging is present; commandAction checks the same condition
        // before using it, since buyer stays null otherwise.
        if(Buyer.isWMAPresent())
        {
            buyer = new BuyerWMA(Config.GAME_NAME,Config.SMS_TXT,Config.SOFTKEY1,Config.SOFTKEY2,66,null);
            buyer.setListener(this);
        }
    }
    
    private void jbInit() throws Exception 
    {
        // At most 15 characters; the ANY constraint is then replaced by PHONENUMBER.
        phoneNumberField = new TextField("", "", 15, TextField.ANY);
        phoneNumberField.setLabel("Enter Phone Number");
        phoneNumberField.setConstraints(TextField.PHONENUMBER);
        setCommandListener(this);
        addCommand(back);
        addCommand(ok);
        try 
        {
            // If the image cannot be loaded, the form shows only the number field.
            append(Image.createImage("/send2friend.png"));
        } catch (IOException iox) 
        {
        }
        append(phoneNumberField);
    }

    public void commandAction(Command c, javax.microedition.lcdui.Displayable d) 
    {
        // OK with an empty number does nothing.
        if((c==ok)&&(phoneNumberField.getString().length()>0))
        {
            if(Buyer.isWMAPresent())
                buyer.sendSMS(phoneNumberField.getString(),"Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!");
            else
            {
                Alert a = new Alert("Hot to get it","Get the BT-Battle for free! Just download it at http://www.mobile-games.example/wap direct to your mobile phone!",null,AlertType.CONFIRMATION);
                // FOREVER keeps the alert up until the user dismisses it, and the display then
                // moves to Game.displayable.
                a.setTimeout(Alert.FOREVER);
                Game.display.setCurrent(a,Game.displayable);            
            }
        }
        else if(c==back)
        {
            Game.display.setCurrent(Game.displayable);
        }
    }

    public void buyFinished(int state) 
    {
        // Codes 1 and 4 return to the game screen, 2 and 3 show the alert, and any other value
        // changes nothing.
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

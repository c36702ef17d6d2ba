/*
 * Sends a purchase SMS through the Wireless Messaging API on a background thread. Both select,
 * which takes the number from the sms table at the current menu index and the keyword as text, and
 * sendSMS store number and text in fields, then start a new thread that runs run. run tries the
 * send once, reports BUY_OK or BUY_FAILED to any listener and sets state.
 */
package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/*
 * Diese Klasse stellt einen Buyer dar der WMA benutzt, um 
 * eine SMS zu senden
 * Die WMA wird in einem Thread gestartet.
 */
public class BuyerWMA extends Buyer implements Runnable{
    
    String SMSnum = "";
    String SMSmsg = "";
    
    /**
     * The worker thread; run keeps looping only while this field still refers to the running
     * thread.
     */
    Thread runner;
    
    public BuyerWMA(String gameName, String keyWord,int leftSoftKey,int rightSoftKey,int yPos, Canvas c) {
        super(gameName, keyWord, leftSoftKey, rightSoftKey, yPos, c);
    }
    
    public void select(MenuItem mi) {
        super.selection = super.m.index;
        SMSnum = sms[super.selection];
        SMSmsg = super.keyWord;
        runner = new Thread(this);
        runner.start();
    }    
    
    public void sendSMS(String smsnum, String smsmsg) {
        SMSnum = smsnum;
        SMSmsg = smsmsg;
        runner = new Thread(this);
        runner.start();
    }
    
    public void run() {
        Thread thisThread = Thread.currentThread();
        while (runner == thisThread) {
            MessageConnection conn = null;
            try {
                String addr = "sms://" +SMSnum;
                conn = (MessageConnection)Connector.open(addr);
                TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
                msg.setPayloadText(SMSmsg);
                conn.send(msg);
                if (listener != null) {
                    listener.buyFinished(Buyer.BUY_OK);
                }
                state = OK;
                conn.close();
                
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.buyFinished(Buyer.BUY_FAILED);
                
                }
                state=FAILED;
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (IOException iox) {
                        
                    }
                }
            }   
            // Clearing runner ends the loop after a single attempt, whether it succeeded or
            // failed.
            runner=null;
        }
    }
}

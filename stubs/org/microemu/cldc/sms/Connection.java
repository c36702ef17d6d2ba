package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS service (WMA, JSR-120), which no registry serves.
 * MicroEmulator's Connector opens "sms://NUMBER" through this class. send() hands
 * the message to the console (number and text); an address that is no phone
 * number is refused with an IOException, as a network would. It knows nothing of payment.
 */
public class Connection implements ClosedConnection, MessageConnection
{
    String number;

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        number = name.substring(name.indexOf("://") + 3);
        return this;
    }

    public Message newMessage(String type)
    {
        return new Text();
    }

    public void send(Message msg) throws IOException
    {
        if (number == null || !number.matches("\\+?[0-9]+"))
            throw new IOException("no phone number: " + number);
        System.out.println("SMS to " + number + ": " + ((Text) msg).text);
    }

    public void close()
    {
        number = null;
    }

    static class Text implements TextMessage
    {
        String text;

        public void setPayloadText(String data)
        {
            text = data;
        }
    }
}

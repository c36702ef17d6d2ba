package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the phone's WMA (JSR-120) MessageConnection, which no registry serves.
 * Only what BuyerWMA uses; opened as "sms://NUMBER" through org.microemu.cldc.sms.Connection.
 */
public interface MessageConnection extends Connection
{
    public static final String TEXT_MESSAGE = "text";

    public Message newMessage(String type);

    public void send(Message msg) throws IOException;
}

package javax.wireless.messaging;

/**
 * Stand-in for the phone's WMA (JSR-120) TextMessage, which no registry serves.
 * Only what BuyerWMA uses.
 */
public interface TextMessage extends Message
{
    public void setPayloadText(String data);
}

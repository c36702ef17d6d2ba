package javax.wireless.messaging;

/**
 * Stand-in for the phone's WMA (JSR-120) Message, which no registry serves.
 * Only what BuyerWMA uses.
 */
public interface Message
{
}

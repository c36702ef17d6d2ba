package de.pritavio.GameAPI;

/**
 * Wird informiert, wenn der Buyer fertig ist
 * @see Buyer
 */
public interface BuyerListener 
{
    /**
     * wird aufgerufen, wenn der Kauf beendet ist
     * @param state Buyer.BUY_OK, BUY_FAILED, BUY_CANCELED oder BUY_END
     */
    public void buyFinished(int state);
}

package de.pritavio.GameAPI;

/**
 * Listener für einen ScrollText
 * @see ScrollText
 */
public interface ScrollTextListener 
{
    /**
     * wird aufgerufen, wenn der Text durchgelaufen ist
     * @param text ScrollText
     */
    public void scrollFinished(ScrollText text);
}

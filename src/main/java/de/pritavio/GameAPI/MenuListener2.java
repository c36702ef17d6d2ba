package de.pritavio.GameAPI;

/**
 * Wird informiert, wenn ein MenuItem2 gewählt wurde
 */
public interface MenuListener2 
{
    /**
     * Die gewählte Option wird zurückgegeben
     * @param mi das MenuItem, das gewählt wurde
     * 
     */
    public void select(MenuItem2 mi);
}

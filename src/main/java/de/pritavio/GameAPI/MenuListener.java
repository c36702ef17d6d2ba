package de.pritavio.GameAPI;

/**
 * Wird informiert, wenn ein MenuItem gewählt wurde
 * @see Menu
 */
public interface MenuListener 
{
    /**
     * Die gewählte Option wird zurückgegeben
     * @param mi das MenuItem, das gewählt wurde
     */
    public void select(MenuItem mi);
}

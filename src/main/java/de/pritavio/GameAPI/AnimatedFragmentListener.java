package de.pritavio.GameAPI;

/**
 * Interface Definition der Animationsfragmente
 *
 */
public interface AnimatedFragmentListener {

    /**
     * Animatoin beendet 
     * @param af Referenz auf das AnimationsFragment welches abgeschlossen ist
     */
    public void animationFinished(AnimatedFragment af);
    
    /**
     * AnimationsFragment ist disappeared
     */
    public void disappear(AnimatedFragment af);
}

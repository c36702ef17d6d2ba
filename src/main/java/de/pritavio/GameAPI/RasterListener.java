package de.pritavio.GameAPI;

/**
 * Listener für ein BlendRaster
 * @see BlendRaster
 */
public interface RasterListener 
{
    /**
     * wird aufgerufen, wenn das Raster fertig ist
     * @param br Raster
     */
    public void rasterFinished(BlendRaster br);
}

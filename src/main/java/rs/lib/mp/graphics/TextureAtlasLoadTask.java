package rs.lib.mp.graphics;

/**
 * An atlas load with the host renderer's packing mode, which this stand-in keeps but does not use.
 */
public class TextureAtlasLoadTask extends AtlasLoadTask {
    public int mode;

    public TextureAtlasLoadTask(Renderer renderer, String path) {
        super(renderer, path);
    }
}

/*
 * Gives textures a way back to the renderer it was built for.
 */
package rs.lib.mp.graphics;

public class TextureManager {
    private final Renderer renderer;

    public TextureManager(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}

package rs.lib.mp.pixi;

import rs.lib.mp.g0.Texture;

/**
 * Loads the given texture on its renderer's thread.
 */
public class BaseTextureLoadTask extends TextureLoadTask {

    public BaseTextureLoadTask(Texture texture) {
        this.texture = texture;
        threadController = texture.getTextureManager().getRenderer().getThreadController();
    }
}

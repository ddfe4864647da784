package rs.lib.mp.graphics;

import rs.lib.mp.g0.x;

/**
 * Textures packed into one: here the packed texture alone.
 */
public class TextureAtlas {
    private final x texture;

    public TextureAtlas(x texture) {
        this.texture = texture;
    }

    public x getTexture() {
        return texture;
    }

    public void release() {
        texture.dispose();
    }
}

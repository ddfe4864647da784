package rs.lib.mp.graphics;

import rs.lib.mp.g0.Texture;

/**
 * Textures packed into one: here the packed texture alone.
 */
public class TextureAtlas {
    private final Texture texture;

    public TextureAtlas(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public void release() {
        texture.dispose();
    }
}

/*
 * A display object that draws one texture. Its width and height are read from the current texture
 * on every call, so after setTexture they follow the new texture.
 */
package rs.lib.mp.g0;

import rs.lib.mp.graphics.DisplayObject;

/**
 * A sprite showing one texture at the texture's size.
 */
public class Sprite extends DisplayObject {
    private Texture texture;
    private int filtering;

    public Sprite(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setFiltering(int filtering) {
        this.filtering = filtering;
    }

    @Override
    public float getWidth() {
        return texture.getWidth();
    }

    @Override
    public float getHeight() {
        return texture.getHeight();
    }
}

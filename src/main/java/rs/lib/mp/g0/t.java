package rs.lib.mp.g0;

import rs.lib.mp.graphics.DisplayObject;

/**
 * A sprite showing one texture at the texture's size.
 */
public class t extends DisplayObject {
    private x texture;
    private int filtering;

    public t(x texture) {
        this.texture = texture;
    }

    public x getTexture() {
        return texture;
    }

    public void setTexture(x texture) {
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

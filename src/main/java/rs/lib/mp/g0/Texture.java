/*
 * Holds a texture's size, name and disposed flag, and keeps the texture manager it was built with.
 * Nothing here writes width or height, so both stay 0 unless a subclass sets them.
 */
package rs.lib.mp.g0;

import rs.lib.mp.graphics.TextureManager;

/**
 * A texture: a named image of a size, owned by its renderer's texture manager.
 */
public class Texture {
    private final TextureManager textureManager;
    protected float width;
    protected float height;
    private String name;
    private boolean isDisposed;

    public Texture(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    /**
     * This only raises the flag that isDisposed reports.
     */
    public void dispose() {
        isDisposed = true;
    }
}

package rs.lib.mp.graphics;

import app.texture.BitmapTextureLoadTask;

public final class TextureTaskFactory {
    public static final TextureTaskFactory INSTANCE = new TextureTaskFactory();

    private TextureTaskFactory() {
    }

    /**
     * A task that loads the asset at path into a new texture; call it on the renderer's thread.
     */
    public TextureTask create(Renderer renderer, String path) {
        return new BitmapTextureLoadTask(renderer, path, -1);
    }
}

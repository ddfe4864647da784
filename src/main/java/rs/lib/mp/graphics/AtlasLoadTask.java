package rs.lib.mp.graphics;

import app.texture.BitmapTextureLoadTask;
import rs.lib.mp.task.TaskEvent;

/**
 * Loads the atlas whose picture is the asset {@code <path>.png}; build it on the renderer's
 * thread.
 */
public class AtlasLoadTask extends AtlasTask {
    private final TextureTask textureTask;

    public AtlasLoadTask(Renderer renderer, String path) {
        textureTask = new BitmapTextureLoadTask(renderer, path + ".png", -1);
        add(textureTask);
    }

    @Override
    protected void doFinish(TaskEvent event) {
        if (isSuccess()) {
            atlas = new TextureAtlas(textureTask.texture);
        }
    }
}

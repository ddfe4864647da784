package rs.lib.mp.graphics;

import android.content.Context;

import rs.lib.mp.thread.ThreadController;

/**
 * Stand-in for the GL renderer, which is the host's and not in this project: no GL and no
 * drawing. It owns the stage, the thread that the render work runs on, the texture manager and
 * the bitmap manager that decodes bitmaps for textures.
 */
public class Renderer {
    public final Stage stage;
    private final ThreadController threadController;
    private final TextureManager textureManager = new TextureManager(this);
    private final BitmapManager bitmapManager;
    private boolean isDisposed;

    public Renderer(Context context, ThreadController threadController, String stageName) {
        this.threadController = threadController;
        this.bitmapManager = new BitmapManager(context);
        this.stage = new Stage(stageName);
    }

    public Stage getStage() {
        return stage;
    }

    public ThreadController getThreadController() {
        return threadController;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void dispose() {
        isDisposed = true;
    }
}

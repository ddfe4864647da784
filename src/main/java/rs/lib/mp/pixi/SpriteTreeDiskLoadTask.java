package rs.lib.mp.pixi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import rs.lib.mp.RsError;
import rs.lib.mp.graphics.Renderer;

/**
 * Reads {@code <path>.bin} into its sprite tree on its own thread (the renderer's); fails when
 * the file can't be read.
 */
public class SpriteTreeDiskLoadTask extends SpriteTreeLoadTask {
    private final String path;

    public SpriteTreeDiskLoadTask(Renderer renderer, String path) {
        super(renderer);
        this.path = path;
    }

    @Override
    protected void doStart() {
        File file = new File(path + ".bin");
        try {
            spriteTree = new SpriteTree(new File(path).getName(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            errorFinish(new RsError("error", "Sprite tree not read: " + e));
            return;
        }
        done();
    }
}

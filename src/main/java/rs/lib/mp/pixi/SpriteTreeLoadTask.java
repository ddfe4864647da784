package rs.lib.mp.pixi;

import rs.lib.mp.graphics.Renderer;
import rs.lib.mp.task.CompoundTask;

/**
 * Loads a sprite tree for a renderer; spriteTree is set once it has loaded.
 */
public class SpriteTreeLoadTask extends CompoundTask {
    public final Renderer renderer;
    public SpriteTree spriteTree;

    public SpriteTreeLoadTask(Renderer renderer) {
        this.renderer = renderer;
    }
}

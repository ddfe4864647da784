package rs.lib.mp.graphics;

import rs.lib.mp.task.CompoundTask;

/**
 * A task that gives a texture atlas once it has succeeded.
 */
public abstract class AtlasTask extends CompoundTask {
    protected TextureAtlas atlas;

    public TextureAtlas getAtlas() {
        return atlas;
    }
}

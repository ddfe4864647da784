package rs.lib.mp.pixi;

import rs.lib.mp.graphics.TextureTask;

/**
 * A task that loads its texture's content.
 */
public class TextureLoadTask extends TextureTask {

    public abstract static class Factory {
        public abstract TextureLoadTask create();
    }
}

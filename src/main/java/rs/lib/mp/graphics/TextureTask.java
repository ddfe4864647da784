package rs.lib.mp.graphics;

import rs.lib.mp.g0.Texture;
import rs.lib.mp.task.Task;

/**
 * A task that gives a texture.
 */
public class TextureTask extends Task {
    public Texture texture;
}

package rs.lib.mp.graphics;

import rs.lib.mp.g0.x;
import rs.lib.mp.task.Task;

/**
 * A task that gives a texture.
 */
public class TextureTask extends Task {
    public x texture;
}

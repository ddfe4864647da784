package rs.lib.mp.pixi;

/**
 * A sprite tree as its bin file gave it: the file's name (no extension) and its bytes.
 */
public class SpriteTree {
    public final String name;
    public final byte[] bytes;

    public SpriteTree(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}

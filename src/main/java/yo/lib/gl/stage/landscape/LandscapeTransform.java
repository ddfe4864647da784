package yo.lib.gl.stage.landscape;

/**
 * How the landscape's photo is shown: its scale against the photo's pixels.
 */
public class LandscapeTransform {
    public float scale;

    public LandscapeTransform(float scale) {
        this.scale = scale;
    }

    public LandscapeTransform(LandscapeTransform other) {
        this(other.scale);
    }
}

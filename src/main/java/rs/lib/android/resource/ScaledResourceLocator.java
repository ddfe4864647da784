/*
 * Names an Android resource id together with a scale. toString gives, for example, "scaled:42x0.5"
 * for id 42 at scale 0.5, and BitmapTexture uses that text as its name.
 */
package rs.lib.android.resource;

import rs.lib.mp.resource.ResourceLocator;

/**
 * An Android resource id, decoded and scaled by scale.
 */
public class ScaledResourceLocator extends ResourceLocator {
    private final int resource;
    private final float scale;

    public ScaledResourceLocator(int resource, float scale) {
        this.resource = resource;
        this.scale = scale;
    }

    public int getResource() {
        return resource;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return "scaled:" + resource + "x" + scale;
    }
}

/*
 * Ties one view of a landscape back to its LandscapeInfo. It also carries a Manifest of that
 * view's blur settings, which start unset.
 */
package yo.lib.gl.stage.landscape;

public class LandscapeViewInfo {
    public final LandscapeInfo landscape;
    private final Manifest manifest = new Manifest();

    public LandscapeViewInfo(LandscapeInfo landscape) {
        this.landscape = landscape;
    }

    public Manifest getManifest() {
        return manifest;
    }

    /**
     * The view's settings; NaN where none is set.
     */
    public static class Manifest {
        /**
         * NaN marks an unset value, so test it with Float.isNaN; NaN never equals NaN, including
         * itself.
         */
        private float blurRadius = Float.NaN;
        private float blurScale = Float.NaN;

        public float getBlurRadius() {
            return blurRadius;
        }

        public void setBlurRadius(float blurRadius) {
            this.blurRadius = blurRadius;
        }

        public float getBlurScale() {
            return blurScale;
        }

        public void setBlurScale(float blurScale) {
            this.blurScale = blurScale;
        }
    }
}

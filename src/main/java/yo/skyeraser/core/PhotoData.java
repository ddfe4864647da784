/*
 * Bundles a landscape's info with its photo and mask bitmaps; PhotoEditFragment reads this bundle
 * from its host activity.
 */
package yo.skyeraser.core;

import android.graphics.Bitmap;

import yo.lib.gl.stage.landscape.LandscapeInfo;

public class PhotoData {
    public final LandscapeInfo landscape;
    public final Bitmap photo;
    public final Bitmap mask;

    public PhotoData(LandscapeInfo landscape, Bitmap photo, Bitmap mask) {
        this.landscape = landscape;
        this.photo = photo;
        this.mask = mask;
    }
}

/*
 * Holds an optional picture and mask bitmap pair that a caller fills through the setters and reads
 * back, with null meaning not set; recycle frees whichever of the two has been set.
 */
package yo.landscape.edit;

import android.graphics.Bitmap;

public final class BlurBitmapHolder {
    private Bitmap mask;
    private Bitmap picture;

    BlurBitmapHolder() {
    }

    public final void recycle() {
        Bitmap bitmap = this.picture;
        if (bitmap != null) {
            bitmap.recycle();
        }
        Bitmap bitmap2 = this.mask;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
    }

    public final Bitmap getMask() {
        return this.mask;
    }

    public final Bitmap getPicture() {
        return this.picture;
    }

    public final void setMask(Bitmap bitmap) {
        this.mask = bitmap;
    }

    public final void setPicture(Bitmap bitmap) {
        this.picture = bitmap;
    }
}

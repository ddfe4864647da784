package yo.bitmap;

import android.graphics.Bitmap;

import yo.lib.gl.stage.landscape.LandscapeInfo;

public final class BitmapMasks {
    /**
     * A new bitmap: the photo with alpha = the mask's red times its alpha (white keeps the land,
     * black or clear drops the sky). The landscape is not read.
     */
    public static Bitmap applyMask(LandscapeInfo landscape, Bitmap photo, Bitmap mask) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] pixels = new int[w * h];
        int[] alpha = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap.createScaledBitmap(mask, w, h, true).getPixels(alpha, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] & 0xffffff | (alpha[i] >>> 24) * (alpha[i] >> 16 & 255) / 255 << 24;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}

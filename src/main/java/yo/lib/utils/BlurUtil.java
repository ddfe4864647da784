package yo.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur in Java, along the rows, then the columns; it needs nothing of the context.
 */
public class BlurUtil {
    public BlurUtil(Context context) {
    }

    /**
     * A new bitmap: a copy scaled by scale, blurred (radius in its pixels), scaled back.
     */
    public Bitmap blurWithSampling(Bitmap bitmap, float radius, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.round(radius);
        pass(pixels, buffer, h, w, w, 1, r);
        pass(buffer, pixels, w, h, 1, w, r);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Each channel becomes its mean over 2r + 1 pixels of the line, the end pixels repeated.
     */
    private static void pass(int[] in, int[] out, int lines, int length, int lineStep, int step, int r) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int color = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = i - r; k <= i + r; k++) {
                        sum += in[line * lineStep + Math.max(0, Math.min(length - 1, k)) * step] >>> shift & 255;
                    }
                    color |= sum / (2 * r + 1) << shift;
                }
                out[line * lineStep + i * step] = color;
            }
        }
    }

    public void dispose() {
    }
}

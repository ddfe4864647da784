package rs.lib.mp.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the bitmaps that textures are made of.
 */
public class BitmapManager {
    private final Context context;

    public BitmapManager(Context context) {
        this.context = context;
    }

    /**
     * The asset at path, null when it is missing or no picture.
     */
    public Bitmap decodeAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The resource with that id scaled by scale, null when it is no picture.
     */
    public Bitmap decodeResource(int id, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        if (bitmap == null || scale == 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

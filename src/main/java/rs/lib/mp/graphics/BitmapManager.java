package rs.lib.mp.graphics;

import android.content.Context;

/**
 * Decodes the bitmaps that textures are made of.
 */
public class BitmapManager {
    private final Context context;

    public BitmapManager(Context context) {
        this.context = context;
    }
}

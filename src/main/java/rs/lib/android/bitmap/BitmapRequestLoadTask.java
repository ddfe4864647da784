package rs.lib.android.bitmap;

import android.graphics.Bitmap;

import rs.lib.mp.RsError;
import rs.lib.mp.graphics.BitmapManager;
import rs.lib.mp.i0.WorkerTask;

/**
 * Decodes a bitmap off the main thread through the bitmap manager: an asset by its path, or a
 * resource by its id and scale. Ends with an error when nothing could be decoded.
 */
public class BitmapRequestLoadTask extends WorkerTask<Bitmap> {
    private final String path;
    private final int resourceId;
    private final float scale;
    private final BitmapManager bitmapManager;

    public BitmapRequestLoadTask(String path, BitmapManager bitmapManager) {
        this(path, 0, 1, bitmapManager);
    }

    public BitmapRequestLoadTask(int resourceId, BitmapManager bitmapManager) {
        this(null, resourceId, 1, bitmapManager);
    }

    public BitmapRequestLoadTask(int resourceId, float scale, BitmapManager bitmapManager) {
        this(null, resourceId, scale, bitmapManager);
    }

    private BitmapRequestLoadTask(String path, int resourceId, float scale, BitmapManager bitmapManager) {
        this.path = path;
        this.resourceId = resourceId;
        this.scale = scale;
        this.bitmapManager = bitmapManager;
    }

    @Override
    protected void doRun() {
        Bitmap bitmap = path != null ? bitmapManager.decodeAsset(path) : bitmapManager.decodeResource(resourceId, scale);
        if (bitmap == null) {
            setError(new RsError("error", "can't decode " + (path != null ? path : "resource " + resourceId)));
        }
        setResult(bitmap);
    }

    public Bitmap getBitmap() {
        return getResult();
    }

    public void releaseBitmap() {
        Bitmap bitmap = getResult();
        if (bitmap != null) {
            bitmap.recycle();
            setResult(null);
        }
    }
}

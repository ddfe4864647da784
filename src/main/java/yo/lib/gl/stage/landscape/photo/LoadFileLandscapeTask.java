/*
 * doRun decodes photo.png and then mask.png from the folder of viewInfo's landscape, keeping both
 * in fields. The getters are meant to be read after the task finishes, as LandscapeLoadTask does
 * once the task succeeds.
 */
package yo.lib.gl.stage.landscape.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import rs.lib.mp.i0.WorkerTask;
import yo.lib.gl.stage.landscape.LandscapeViewInfo;

/**
 * Loads the photo and the mask of a landscape folder, off the main thread.
 */
public class LoadFileLandscapeTask extends WorkerTask<Object> {
    private final LandscapeViewInfo viewInfo;
    private Bitmap pictureBitmap;
    private Bitmap maskBitmap;

    public LoadFileLandscapeTask(LandscapeViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    @Override
    protected void doRun() {
        // The photo is decoded first. If it is missing, the exception stops doRun before the mask
        // is tried, and both fields stay null.
        pictureBitmap = decode("photo.png");
        maskBitmap = decode("mask.png");
    }

    private Bitmap decode(String name) {
        File file = new File(viewInfo.landscape.dir, name);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded. That
        // null becomes an exception naming the file.
        if (bitmap == null) {
            throw new IllegalStateException("Can't load " + file);
        }
        return bitmap;
    }

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }
}

package yo.lib.gl.stage.landscape.photo;

import android.graphics.Bitmap;

import yo.lib.gl.stage.YoStage;
import yo.lib.gl.stage.landscape.Landscape;
import yo.lib.gl.stage.landscape.LandscapeInfo;
import yo.lib.gl.stage.landscape.LandscapeTransform;

/**
 * A landscape of a photo and its mask. It spans the viewport's width at the photo's aspect, so
 * it can be lower (or higher) than the viewport.
 */
public class PhotoLandscape extends Landscape {
    private final Bitmap photo;
    private final Bitmap mask;

    public PhotoLandscape(YoStage yoStage, LandscapeInfo info, Bitmap photo, Bitmap mask) {
        super(yoStage);
        this.info = info;
        this.photo = photo;
        this.mask = mask;
    }

    @Override
    public void setViewport(int width, int height) {
        setSize(width, (float) width * photo.getHeight() / photo.getWidth());
    }

    @Override
    protected void doLayout() {
        super.doLayout();
        view.defaultTransform = new LandscapeTransform(getWidth() / photo.getWidth());
        if (view.getTransform() == null) {
            view.assignTransform(view.defaultTransform);
        }
    }

    @Override
    protected void doDispose() {
        photo.recycle();
        mask.recycle();
    }
}

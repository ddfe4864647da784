/*
 * Previews an outline blur on a landscape photo: one outline bar drives both a blur radius and a
 * sampling scale, the blurred mask is combined with the photo through BitmapMasks.applyMask, and
 * the result becomes the preview. The radius and sampling bars mirror those derived values, and
 * saveChanges writes the two bars into the landscape manifest as fractions of their max. In dev
 * mode the picture and mask are reloaded from file into the holder, which onDestroy recycles.
 */
package yo.landscape.edit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.math.MathKt;

import lib.android.ui.view.util.ViewUtil;

import rs.lib.mp.MpLogger;
import rs.lib.mp.RsFlags;
import rs.lib.mp.RsThreads;
import rs.lib.mp.locale.Translator;

import yo.app.R;
import yo.bitmap.BitmapMasks;
import yo.lib.gl.stage.landscape.LandscapeViewInfo;
import yo.lib.gl.stage.landscape.photo.LoadFileLandscapeTask;
import yo.lib.utils.BlurUtil;
import yo.skyeraser.core.PhotoData;

public final class BlurFragment extends PhotoEditFragment {
    /**
     * While the holder is empty, the bitmap getters fall back to the photo data's own picture and
     * mask.
     */
    private final BlurBitmapHolder bitmapHolder = new BlurBitmapHolder();
    private BlurUtil blurUtil;

    public BlurFragment() {
        super("BlurFragment");
        setMode(4);
    }

    /**
     * Maps the outline fraction p to radius 1 + 24p and scale 0.2 - 0.1p, so p = 0.5 gives radius
     * 13 and scale 0.15, which set the radius bar to round(100 * 12 / 24) = 50 and the sampling
     * bar to 15.
     */
    private final void applyBlur() {
        PhotoData photoData = getPhotoData();
        float defaultBlurRadius = 1;
        float outlineProgress = ((float) getOutlineSeekBar().getProgress()) / ((float) getOutlineSeekBar().getMax());
        float maxBlurRadius = 24.0f;
        float blurRadius = (maxBlurRadius * outlineProgress) + defaultBlurRadius;
        getRadiusSeekBar().setProgress(MathKt.roundToInt(100.0f * ((blurRadius - defaultBlurRadius) / maxBlurRadius)));
        float defaultBlurScale = 0.2f;
        float blurScale = defaultBlurScale - (0.1f * outlineProgress);
        getSamplingSeekBar().setProgress(MathKt.roundToInt(100.0f * blurScale));
        MpLogger.debug(logTag, "onApplyBlur: scale=" + blurScale + ", radius=" + blurRadius);
        // The BlurUtil is created in onCreate; without it this throws.
        BlurUtil blurUtil = this.blurUtil;
        if (blurUtil == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // The mask, not the photo, is blurred; the blurred copy is only input to applyMask and is
        // recycled right after it.
        Bitmap result = blurUtil.blurWithSampling(getMaskBitmap(), blurRadius, blurScale);
        Bitmap photoWrapper = BitmapMasks.applyMask(photoData.landscape, getPhotoBitmap(), result);
        result.recycle();
        setPreviewBitmap(photoWrapper);
    }

    private final TextView getTitleView() {
        return getBlurContainer().findViewById(R.id.title);
    }

    private final View getBlurContainer() {
        return getRootView().findViewById(R.id.blur_container);
    }

    private final SeekBar getRadiusSeekBar() {
        return getRootView().findViewById(R.id.blur_radius);
    }

    private final SeekBar getSamplingSeekBar() {
        return getRootView().findViewById(R.id.blur_sampling);
    }

    private final SeekBar getOutlineSeekBar() {
        return getBlurContainer().findViewById(R.id.outline);
    }

    private final Bitmap getPhotoBitmap() {
        Bitmap bitmap = this.bitmapHolder.getPicture();
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap bitmap2 = getPhotoData().photo;
        return bitmap2;
    }

    private final Bitmap getMaskBitmap() {
        Bitmap bitmap = this.bitmapHolder.getMask();
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap bitmap2 = getPhotoData().mask;
        return bitmap2;
    }

    /**
     * Every view getter goes through here, so calling them before the view exists or after it is
     * gone throws.
     */
    private final View getRootView() {
        View view = getView();
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required value was null.");
    }

    @Override
    protected void onContentCreated() {
        ViewUtil.setVisible(getBlurContainer(), true);
        PhotoData photoData = getPhotoData();
        if (photoData != null) {
            float radius = photoData.landscape.getDefaultView().getManifest().getBlurRadius();
            // A NaN stored radius counts as 0, leaving the outline bar at zero.
            if (Float.isNaN(radius)) {
                radius = 0.0f;
            }
            getTitleView().setText(Translator.translate("Outline"));
            getOutlineSeekBar().setMax(100);
            // The stored radius is a fraction of the radius bar, so a stored 0.5 gives outline
            // progress 50.
            getOutlineSeekBar().setProgress(MathKt.roundToInt(100 * ((radius * 24.0f) / 24.0f)));
            // The listener is attached after the initial progress is set, so that setProgress call
            // does not mark the edit as changed.
            getOutlineSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    BlurFragment.this.setChanged(true);
                    BlurFragment.this.applyBlur();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The listener missed the initial value, so the first preview is built explicitly
            // here.
            applyBlur();
            if (RsFlags.devMode) {
                showProgress();
                // Load the landscape's picture and mask from file, then re-apply the blur on the main thread
                final LoadFileLandscapeTask task = new LoadFileLandscapeTask(getPhotoData().landscape.getDefaultView());
                task.onFinishSignal.add(event -> {
                    BlurFragment.this.hideProgress();
                    // Once the holder is filled, every later applyBlur, including those from the
                    // outline bar, uses the file bitmaps.
                    BlurFragment.this.bitmapHolder.setPicture(task.getPictureBitmap());
                    BlurFragment.this.bitmapHolder.setMask(task.getMaskBitmap());
                    RsThreads.getMain().post(() -> {
                        BlurFragment.this.applyBlur();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                task.start();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.blurUtil = new BlurUtil(getActivity());
    }

    @Override
    public void onDestroy() {
        BlurUtil blurUtil = this.blurUtil;
        if (blurUtil != null) {
            blurUtil.dispose();
        }
        // Frees only the file-loaded bitmaps; the photo data's own bitmaps are never put in the
        // holder.
        this.bitmapHolder.recycle();
        super.onDestroy();
    }

    @Override
    protected void saveChanges() {
        PhotoData photoData = getPhotoData();
        if (photoData != null) {
            LandscapeViewInfo defaultView = photoData.landscape.getDefaultView();
            // Stored as progress over the bar's max, the fraction onContentCreated turns back into
            // outline progress.
            float radius = ((float) getRadiusSeekBar().getProgress()) / ((float) getRadiusSeekBar().getMax());
            defaultView.getManifest().setBlurRadius(radius);
            // The scale is stored the same way, so sampling progress 15 out of 100 stores 0.15.
            float scale = ((float) getSamplingSeekBar().getProgress()) / ((float) getSamplingSeekBar().getMax());
            defaultView.getManifest().setBlurScale(scale);
            MpLogger.debug(logTag, "doStoreChanges: scale=" + scale + ", radius=" + radius);
        }
    }
}

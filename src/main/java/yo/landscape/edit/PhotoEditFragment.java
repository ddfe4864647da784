/*
 * Gives photo editors a shared dialog. onCreateView inflates the shared layout. onViewCreated then
 * wires the save button, disables it and hands over to the subclass's onContentCreated. Subclasses
 * call setChanged(true) to enable saving, and use setPreviewBitmap and showProgress or
 * hideProgress to drive the view. Every view helper goes through requireView, so it works only
 * between onCreateView and the view's destruction.
 */
package yo.landscape.edit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;

import lib.android.ui.view.util.ViewUtil;

import yo.app.R;
import yo.skyeraser.core.PhotoData;

/**
 * A photo editor in a dialog; its save button, enabled once something changed, saves and closes.
 */
public abstract class PhotoEditFragment extends AppCompatDialogFragment {
    protected final String logTag;

    protected PhotoEditFragment(String logTag) {
        this.logTag = logTag;
    }

    /**
     * All modes share one dialog.
     */
    protected void setMode(int mode) {
    }

    protected PhotoData getPhotoData() {
        // The cast throws ClassCastException unless the hosting activity implements
        // LandscapeEditFragment.Host.
        return ((LandscapeEditFragment.Host) requireActivity()).getPhotoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.photo_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A save runs saveChanges first and only then dismisses the dialog.
        view.findViewById(R.id.save).setOnClickListener(v -> {
            saveChanges();
            dismiss();
        });
        // The button starts disabled, so nothing can be saved until a subclass reports a change.
        setChanged(false);
        // This is called last, so the subclass sees the finished view with the save button already
        // disabled.
        onContentCreated();
    }

    protected void setPreviewBitmap(Bitmap bitmap) {
        ((ImageView) requireView().findViewById(R.id.preview)).setImageBitmap(bitmap);
    }

    protected void showProgress() {
        ViewUtil.setVisible(requireView().findViewById(R.id.progress), true);
    }

    protected void hideProgress() {
        ViewUtil.setVisible(requireView().findViewById(R.id.progress), false);
    }

    protected void setChanged(boolean changed) {
        // requireView throws IllegalStateException if this is called before the view exists or
        // after it is destroyed.
        requireView().findViewById(R.id.save).setEnabled(changed);
    }

    protected abstract void onContentCreated();

    protected abstract void saveChanges();
}

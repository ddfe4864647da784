/*
 * Base class for editor screens. It reaches its activity through Host for the photo data and the
 * finish call, and it builds a new LandscapeSettings each time one is asked for. A subclass can
 * also have the activity retitled on resume.
 */
package yo.landscape.edit;

import androidx.fragment.app.Fragment;

import yo.model.LandscapeSettings;
import yo.skyeraser.core.PhotoData;

/**
 * A screen of the landscape editor; its activity is a Host.
 */
public abstract class LandscapeEditFragment extends Fragment {
    protected final String logTag;

    public interface Callback {
        void onFinish();
    }

    public interface Host extends Callback {
        PhotoData getPhotoData();
    }

    protected LandscapeEditFragment(String logTag) {
        this.logTag = logTag;
    }

    public LandscapeSettings getLandscapeSettings() {
        return new LandscapeSettings(requireContext());
    }

    public Callback getCallback() {
        // Throws ClassCastException if the activity does not implement Host.
        return (Host) requireActivity();
    }

    /**
     * True: getTitle titles the activity.
     */
    public boolean hasCustomToolbar() {
        return false;
    }

    public boolean canFinishOnBack() {
        return true;
    }

    protected String getTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so the current screen's title wins after the user
        // navigates back.
        if (hasCustomToolbar()) {
            requireActivity().setTitle(getTitle());
        }
    }
}

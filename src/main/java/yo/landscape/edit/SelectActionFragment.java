/*
 * Shows the landscape edit action menu: the outer fragment inflates a container and places a
 * nested preference fragment in it, handing over the landscape settings. Each preference click
 * opens the matching edit dialog, but erase, horizon, crop and outline first check the settings'
 * edit limits and show a memory warning instead when editing is not allowed. A back press finishes
 * through the callback.
 */
package yo.landscape.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import rs.lib.mp.RsFlags;
import rs.lib.mp.locale.Translator;

import yo.app.R;
import yo.host.config.HostConfig;
import yo.landscape.dialog.EditDialogs;
import yo.model.LandscapeSettings;

public class SelectActionFragment extends LandscapeEditFragment {
    public SelectActionFragment() {
        super("SelectActionFragment");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.select_landscape_actions_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The settings are handed over by direct field assignment before the commit, so they are
        // in place when the nested fragment starts handling clicks.
        LandscapeActionsPrefs landscapeActionsPrefs = new LandscapeActionsPrefs();
        landscapeActionsPrefs.settings = getLandscapeSettings();
        // replace swaps out whatever fragment is already in preference_container, so re-creating
        // the view does not stack a second menu.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, landscapeActionsPrefs).commit();
    }

    public static class LandscapeActionsPrefs extends PreferenceFragmentCompat {
        /**
         * Must be set before any click; erase, horizon, crop and outline all read its edit limits.
         */
        public LandscapeSettings settings;

        /**
         * Preferences are loaded in onCreate instead, so this is left empty.
         */
        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Runs after super.onCreate, which sets up the preference manager
            // addPreferencesFromResource needs; each key looked up below must exist in
            // landscape_actions or findPreference returns null.
            addPreferencesFromResource(R.xml.landscape_actions);
            Preference erasePreference = findPreference("key_erase");
            erasePreference.setTitle(Translator.translate("Erase the sky"));
            Preference horizonPreference = findPreference("key_horizon");
            horizonPreference.setTitle(Translator.translate("Horizon Level"));
            Preference cropPreference = findPreference("key_crop");
            cropPreference.setTitle(Translator.translate("Pan and Crop"));
            Preference propsPreference = findPreference("key_props");
            propsPreference.setTitle(Translator.translate("Properties"));
            Preference blurPreference = findPreference("key_blur");
            blurPreference.setTitle(Translator.translate("Outline"));
            blurPreference.setVisible(RsFlags.devMode || HostConfig.betaFeatures);
        }

        /**
         * Each show method follows the same shape: a failed edit-limit check shows the memory
         * warning and opens nothing.
         */
        private void showHorizonDialog() {
            if (!this.settings.getEditLimits().canEditHorizon()) {
                showMemoryWarning();
            } else {
                EditDialogs.openHorizon(getActivity().getSupportFragmentManager(), true);
            }
        }

        private void showCropDialog() {
            if (!this.settings.getEditLimits().canEditPhoto()) {
                showMemoryWarning();
            } else {
                EditDialogs.openCrop(getActivity().getSupportFragmentManager(), false, true, true);
            }
        }

        private void showEraseDialog() {
            if (!this.settings.getEditLimits().canEraseSky()) {
                showMemoryWarning();
            } else {
                EditDialogs.openEraser(getActivity().getSupportFragmentManager(), true, false, false);
            }
        }

        /**
         * Not cancelable, so the only way out is the OK button, whose handler does nothing beyond
         * the dismissal.
         */
        private void showMemoryWarning() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Translator.translate("Not enough memory.") + "\n" + Translator.translate("Editing is not available."));
            builder.setCancelable(false);
            builder.setPositiveButton("OK", (dialog, which) -> {
            });
            builder.show();
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            String key = preference.getKey();
            // Keys outside the five listed fall to default and only reach the super call;
            // properties opens without any edit-limit check.
            switch (key) {
                case "key_erase":
                    showEraseDialog();
                    break;
                case "key_props":
                    EditDialogs.openProperties(supportFragmentManager, true, false);
                    break;
                case "key_blur":
                    // The outline action uses the same canEditPhoto limit as crop.
                    if (!this.settings.getEditLimits().canEditPhoto()) {
                        showMemoryWarning();
                    } else {
                        EditDialogs.openBlur(getActivity().getSupportFragmentManager(), false, true, true, false);
                    }
                    break;
                case "key_crop":
                    showCropDialog();
                    break;
                case "key_horizon":
                    showHorizonDialog();
                    break;
                default:
                    break;
            }
            // The super call runs for every key, after any dialog has been opened.
            return super.onPreferenceTreeClick(preference);
        }
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Every back press from this menu ends it through the callback's onFinish, and true is
     * returned unconditionally.
     */
    @Override
    public boolean canFinishOnBack() {
        getCallback().onFinish();
        return true;
    }

    @Override
    protected String getTitle() {
        return Translator.translate("Edit Landscape");
    }
}

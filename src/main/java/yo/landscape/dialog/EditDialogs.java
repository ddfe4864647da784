// Stand-ins: the horizon, crop, eraser and properties editors are not in this project; each opens
// a MissingEditorDialog that only says so. No editor here takes the callers' options.
package yo.landscape.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import rs.lib.mp.locale.Translator;

import yo.landscape.edit.BlurFragment;

public final class EditDialogs {
    public static final String BLUR_TAG = "blur";

    public static void openBlur(FragmentManager manager, boolean... options) {
        new BlurFragment().show(manager, BLUR_TAG);
    }

    public static void openHorizon(FragmentManager manager, boolean... options) {
        new MissingEditorDialog().show(manager, "Horizon Level");
    }

    public static void openCrop(FragmentManager manager, boolean... options) {
        new MissingEditorDialog().show(manager, "Pan and Crop");
    }

    public static void openEraser(FragmentManager manager, boolean... options) {
        new MissingEditorDialog().show(manager, "Erase the sky");
    }

    public static void openProperties(FragmentManager manager, boolean... options) {
        new MissingEditorDialog().show(manager, "Properties");
    }

    /**
     * Titled with its tag.
     */
    public static class MissingEditorDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            return new AlertDialog.Builder(requireContext()).setTitle(getTag())
                    .setMessage(Translator.translate("This editor is not in this project.")).setPositiveButton("OK", null).create();
        }
    }
}

package yo.model;

import android.app.ActivityManager;
import android.content.Context;

public class LandscapeSettings {
    private final Context context;

    public LandscapeSettings(Context context) {
        this.context = context;
    }

    public EditLimits getEditLimits() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return new EditLimits(info.totalMem >> 20);
    }

    /**
     * The editors hold full-size copies of the photo: the device needs 1 GiB of memory for the
     * horizon, 1.5 GiB for crop and outline, 2 GiB for the sky eraser.
     */
    public static class EditLimits {
        private final long mib;

        EditLimits(long mib) {
            this.mib = mib;
        }

        public boolean canEditHorizon() {
            return mib >= 1024;
        }

        public boolean canEditPhoto() {
            return mib >= 1536;
        }

        public boolean canEraseSky() {
            return mib >= 2048;
        }
    }
}

/*
 * Shows a view or hides it as GONE, so a hidden view takes no layout space.
 */
package lib.android.ui.view.util;

import android.view.View;

public final class ViewUtil {
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

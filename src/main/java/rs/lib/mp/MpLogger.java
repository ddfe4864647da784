/*
 * Thin wrappers over android.util.Log. Messages go under the tag "yo" unless a tag is given, and
 * error logs the full stack trace.
 */
package rs.lib.mp;

import android.util.Log;

public final class MpLogger {
    private static final String TAG = "yo";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, ThrowableUtil.stackTraceToString(e, true));
    }
}

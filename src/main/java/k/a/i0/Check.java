package k.a.i0;

import rs.lib.mp.MpLogger;

public final class Check {
    /**
     * Logs the message when the condition holds; the caller goes on either way.
     */
    public static void warnIf(boolean condition, String message) {
        if (condition) {
            MpLogger.warning(message);
        }
    }
}

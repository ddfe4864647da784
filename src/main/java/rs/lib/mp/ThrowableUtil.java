package rs.lib.mp;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtil {
    /**
     * The throwable with its stack trace, or only its first line when full is false.
     */
    public static String stackTraceToString(Throwable t, boolean full) {
        if (!full) {
            return t.toString();
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

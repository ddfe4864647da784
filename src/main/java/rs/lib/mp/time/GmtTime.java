package rs.lib.mp.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GMT time: now in milliseconds, and its text form.
 */
public final class GmtTime {
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The time as a GMT string, or null for no time (0).
     */
    public static String format(long gmt) {
        return gmt == 0 ? null : dateFormat().format(gmt);
    }

    /**
     * The time of a GMT string that format() gives.
     */
    public static long parse(String gmt) {
        try {
            return dateFormat().parse(gmt).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}

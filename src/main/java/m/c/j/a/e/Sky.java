package m.c.j.a.e;

/**
 * The sky: its clouds, its precipitation and thunder.
 */
public class Sky {
    public static final String CLEAR = "clear";
    public static final String FAIR = "fair";
    public static final String PARTLY_CLOUDY = "partlyCloudy";
    public static final String MOSTLY_CLOUDY = "mostlyCloudy";
    public static final String OVERCAST = "overcast";

    /**
     * One of the cloud constants; null when unknown.
     */
    public String clouds;
    public final Precipitation precipitation = new Precipitation();
    public boolean thunder;
}

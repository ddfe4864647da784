package m.c.j.a.e;

/**
 * What falls from the sky (RAIN, SNOW or null for nothing), how hard, and its chance.
 */
public class Precipitation {
    public static final String RAIN = "rain";
    public static final String SNOW = "snow";

    /**
     * Intensities, in the order of WeatherIcon.getIntensityIndex.
     */
    public static final int LIGHT = 0;
    public static final int REGULAR = 1;
    public static final int HEAVY = 2;

    public String mode;
    public int intensity = REGULAR;
    /**
     * The chance, 0 to 1; NaN when unknown.
     */
    public float chance = Float.NaN;

    /**
     * Whether the chance is known.
     */
    public boolean isChanceKnown() {
        return !Float.isNaN(chance);
    }
}

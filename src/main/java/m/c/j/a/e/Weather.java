package m.c.j.a.e;

/**
 * The weather of a moment: its sky and what obscures the view.
 */
public class Weather {
    public static final String DUST = "dust";
    public static final String FOG = "fog";
    public static final String HAZE = "haze";
    public static final String SMOKE = "smoke";
    public static final String THICK_MIST = "thickMist";

    public final Sky sky = new Sky();
    /**
     * One of DUST, FOG, HAZE, SMOKE, THICK_MIST; null when nothing obscures the view.
     */
    public String obscuration;
}

package m.c.i;

import yo.lib.gl.ui.weather.WeatherIconPicker;

/**
 * The app host: one instance holding the shared services (here only the weather icon picker).
 */
public class a {
    private static final a instance = new a();
    private final WeatherIconPicker picker = new WeatherIconPicker();

    public static a b() {
        return instance;
    }

    public WeatherIconPicker c() {
        return picker;
    }
}

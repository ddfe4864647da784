package m.c.i;

import yo.lib.gl.ui.weather.WeatherIconPicker;

/**
 * The app host: one instance holding the shared services (here only the weather icon picker).
 */
public class Host {
    private static final Host instance = new Host();
    private final WeatherIconPicker picker = new WeatherIconPicker();

    public static Host getInstance() {
        return instance;
    }

    public WeatherIconPicker getWeatherIconPicker() {
        return picker;
    }
}

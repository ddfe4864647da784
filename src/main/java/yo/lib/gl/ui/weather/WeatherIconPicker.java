/*
 * Maps a Weather to a WeatherIcon frame in a fixed priority. Each check returns at once, so an
 * earlier match hides a later one. For example, rain of intensity 2 with fog gives HEAVY_RAIN, not
 * FOG.
 */
package yo.lib.gl.ui.weather;

import m.c.j.a.e.Precipitation;
import m.c.j.a.e.Sky;
import m.c.j.a.e.Weather;

/**
 * Picks the WeatherIcon frame for a weather. The first that holds wins: thunder, rain or snow (by
 * intensity), what obscures the view, the clouds (night frames up to mostly cloudy); else
 * UNSUPPORTED.
 */
public class WeatherIconPicker {
    /**
     * The RAIN and SNOW arrays are indexed by precipitation.intensity: 0 gives the light icon, 1
     * the plain one and 2 the heavy one. Any other intensity throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] RAIN = {WeatherIcon.LIGHT_RAIN, WeatherIcon.RAIN, WeatherIcon.HEAVY_RAIN};
    private static final int[] SNOW = {WeatherIcon.LIGHT_SNOW, WeatherIcon.SNOW, WeatherIcon.HEAVY_SNOW};

    public int pickForDayTime(Weather weather, boolean isDay) {
        Sky sky = weather.sky;
        // Thunder wins over everything, including rain or snow.
        if (sky.thunder) return WeatherIcon.THUNDERSTORM;
        Precipitation precipitation = sky.precipitation;
        if (Precipitation.RAIN.equals(precipitation.mode)) return RAIN[precipitation.intensity];
        if (Precipitation.SNOW.equals(precipitation.mode)) return SNOW[precipitation.intensity];
        // An obscuration other than these five falls through to the cloud check.
        if (weather.obscuration != null) {
            switch (weather.obscuration) {
                case Weather.DUST: return WeatherIcon.DUST;
                case Weather.FOG: return WeatherIcon.FOG;
                case Weather.HAZE: return WeatherIcon.HAZE;
                case Weather.SMOKE: return WeatherIcon.SMOKE;
                case Weather.THICK_MIST: return WeatherIcon.THICK_MIST;
            }
        }
        if (sky.clouds == null) return WeatherIcon.UNSUPPORTED;
        switch (sky.clouds) {
            case Sky.CLEAR: return isDay ? WeatherIcon.CLEAR : WeatherIcon.CLEAR_NIGHT;
            case Sky.FAIR: return isDay ? WeatherIcon.FAIR : WeatherIcon.FAIR_NIGHT;
            case Sky.PARTLY_CLOUDY: return isDay ? WeatherIcon.PARTLY_CLOUDY : WeatherIcon.PARTLY_CLOUDY_NIGHT;
            case Sky.MOSTLY_CLOUDY: return isDay ? WeatherIcon.MOSTLY_CLOUDY : WeatherIcon.MOSTLY_CLOUDY_NIGHT;
            // Overcast has no night frame, so the same icon is used day and night.
            case Sky.OVERCAST: return WeatherIcon.OVERCAST;
            default: return WeatherIcon.UNSUPPORTED;
        }
    }
}

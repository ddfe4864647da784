/*
 * Tests weather icon choice: WeatherIconPicker maps cloud cover, precipitation mode and intensity,
 * thunder and obscuration to icon indices for day or night. WeatherIcon then shows the matching
 * sprites, sized from the chosen texture, and dims them for a low known precipitation chance. Fake
 * textures encode their index in their size, so shown() reveals which texture sized the icon.
 */
package yo.lib.gl.ui.weather;

import static org.junit.Assert.*;
import static yo.lib.gl.ui.weather.WeatherIcon.*;

import m.c.j.a.e.Weather;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rs.lib.mp.g0.Sprite;
import rs.lib.mp.g0.Texture;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconTest {
    /**
     * NaN chance stands for an unknown precipitation chance.
     */
    static Weather w(String clouds, String mode, int level, float chance, boolean thunder, String obs) {
        Weather w = new Weather();
        w.sky.clouds = clouds;
        w.sky.precipitation.mode = mode;
        w.sky.precipitation.intensity = level;
        w.sky.precipitation.chance = chance;
        w.sky.thunder = thunder;
        w.obscuration = obs;
        return w;
    }

    static WeatherIcon icon() {
        // Texture n is n wide, 20 + n high and named getName(n), so a size of 11.0x31.0 means
        // index 11 sized the icon.
        Texture[] tx = new Texture[getNames().length];
        for (int i = 0; i < tx.length; i++) {
            int n = i;
            tx[i] = new Texture(null) {{ width = n; height = 20 + n; setName(WeatherIcon.getName(n)); }};
        }
        return new WeatherIcon(tx);
    }

    /**
     * Visibility, size, then the names of visible child sprites in child order.
     */
    static String shown(WeatherIcon icon) {
        String s = icon.isVisible() + " " + icon.getWidth() + "x" + icon.getHeight();
        for (Object o : icon.children) if (((Sprite) o).isVisible()) s += " " + ((Sprite) o).getTexture().getName();
        return s;
    }

    @Test
    public void showsWeatherByDayAndNight() {
        WeatherIcon icon = icon();
        icon.selectWeather(w(null, "rain", 2, 0.8f, false, null), true);
        // Intensity 2 rain with no cloud value shows heavyRain over precipitationCloud.
        assertEquals("true 11.0x31.0 heavyRain precipitationCloud", shown(icon));
        icon.selectWeather(w("fair", null, 0, Float.NaN, false, null), false);
        assertEquals("true 5.0x25.0 fair_night", shown(icon));
        // Thunder overrides rain: thunderstorm over thunderCloud, even at night.
        icon.selectWeather(w("overcast", "rain", 0, 0.9f, true, null), false);
        assertEquals("true 15.0x35.0 thunderstorm thunderCloud", shown(icon));
        // A Weather with nothing set hides the icon.
        icon.selectWeather(new Weather(), true);
        assertFalse(icon.isVisible());
        // A fog obscuration wins over a clear sky.
        icon.selectWeather(w("clear", null, 0, Float.NaN, false, "fog"), true);
        assertEquals("true 18.0x38.0 fog", shown(icon));
    }

    @Test
    public void pickerRules() {
        WeatherIconPicker p = new WeatherIconPicker();
        String s = "";
        for (String c : "clear fair partlyCloudy mostlyCloudy overcast".split(" ")) {
            Weather cw = w(c, null, 0, 0, false, null);
            s += getName(p.pickForDayTime(cw, true)) + "/" + getName(p.pickForDayTime(cw, false)) + " ";
        }
        // Overcast gives "cloudy" both day and night; the other covers get a _night variant.
        assertEquals("clear/clear_night fair/fair_night partlyCloudy/partlyCloudy_night mostlyCloudy/mostlyCloudy_night"
                + " cloudy/cloudy ", s);
        for (String o : "dust fog haze smoke thickMist".split(" ")) {
            // Each obscuration shows the icon of the same name, even on a clear night.
            assertEquals(o, getName(p.pickForDayTime(w("clear", null, 0, 0, false, o), false)));
        }
        for (int i = 0; i < 3; i++) {
            // Rain is picked over the fog obscuration, and intensities 0 to 2 map to intensity
            // indices 0 to 2 for rain and snow.
            int rain = p.pickForDayTime(w("clear", "rain", i, 1, false, "fog"), false);
            int snow = p.pickForDayTime(w(null, "snow", i, 1, false, null), true);
            assertTrue(isRain(rain) && isSnow(snow) && getIntensityIndex(rain) == i && getIntensityIndex(snow) == i);
        }
    }

    @Test
    public void alphaLowForKnownChanceUpToHalf() {
        WeatherIcon icon = icon();
        String s = "";
        // Chance 0.5 and 0 give alpha 0.6 on both sprites, 0.51 and NaN give 1.0: a known chance
        // at or below one half dims the icon.
        for (float c : new float[] {0.5f, 0.51f, Float.NaN, 0f}) {
            icon.selectWeather(w(null, "snow", 0, c, false, null), true);
            s += icon.children.get(0).getAlpha() + "," + icon.children.get(1).getAlpha() + " ";
        }
        assertEquals("0.6,0.6 1.0,1.0 1.0,1.0 0.6,0.6 ", s);
        // Without precipitation a low chance of 0.3 leaves the single sprite fully opaque.
        icon.selectWeather(w("clear", null, 0, 0.3f, false, null), true);
        assertEquals(1f, icon.children.get(0).getAlpha(), 0);
    }
}

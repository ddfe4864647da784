/*
 * Shows one weather frame as a sprite drawn from a texture array indexed by the frame constants
 * below, with an extra cloud sprite laid over rain, snow and thunderstorm frames. selectWeather
 * asks the host's weather icon picker for a frame, then select creates or re-textures the sprites
 * and sizes the box to the main image. The precipitation chance then sets one alpha on both
 * sprites through updateRainAlpha. Static helpers group frame indices into rain and snow and rank
 * them by importance and intensity. The texture array must hold an entry at every frame index that
 * gets selected.
 */
package yo.lib.gl.ui.weather;

import rs.lib.mp.ui.box.Box;

import m.c.i.Host;
import m.c.j.a.e.Weather;

import rs.lib.mp.g0.Sprite;
import rs.lib.mp.g0.Texture;

public class WeatherIcon extends Box {
	/**
	 * Stays -1 until the first visible selection; hiding the icon does not reset it, so it keeps
	 * the last visible frame.
	 */
	public int frameIndex = -1;
	/**
	 * NaN stands for an unknown chance.
	 */
	private float myPrecipitationChance = Float.NaN;
	public static final float HORIZONTAL_PADDING = 2;
	private Texture[] myTextures;
	private Sprite myImage = null;
	private Sprite myPrecipitationCloud = null;
	/**
	 * precipitation is transparent when chance is less or equal this value 
	 */
	public final static double TRANSPARENT_PRECIPITATION_CHANCE = 0.5;
	
	// index
	private static int INDEX = 0;
	/**
	 * Each constant takes the current INDEX and then increments it, so the values run 0 to 25 in
	 * declaration order and INDEX ends at 26. Inserting a constant shifts every later value and
	 * the texture slot it reads.
	 */
	public static final int CLEAR = INDEX++;
	public static final int FAIR = INDEX++;
	public static final int PARTLY_CLOUDY = INDEX++;
	public static final int MOSTLY_CLOUDY = INDEX++;
	public static final int CLEAR_NIGHT = INDEX++;
	public static final int FAIR_NIGHT = INDEX++;
	public static final int PARTLY_CLOUDY_NIGHT = INDEX++;
	public static final int MOSTLY_CLOUDY_NIGHT = INDEX++;
	public static final int OVERCAST = INDEX++;
	public static final int LIGHT_RAIN = INDEX++;
	public static final int RAIN = INDEX++;
	public static final int HEAVY_RAIN = INDEX++;
	public static final int LIGHT_SNOW = INDEX++;
	public static final int SNOW = INDEX++;
	public static final int HEAVY_SNOW = INDEX++;
	public static final int THUNDERSTORM = INDEX++;
	public static final int UNSUPPORTED = INDEX++;
	public static final int DUST = INDEX++;
	public static final int FOG = INDEX++;
	public static final int HAZE = INDEX++;
	public static final int SMOKE = INDEX++;
	public static final int THICK_MIST = INDEX++;
	public static final int PRECIPITATION_CLOUD = INDEX++;
	public static final int THUNDERSTORM_CLOUD = INDEX++;
	public static final int LOCK = INDEX++;
	public static final int BOUNDS = INDEX++;

	/**
	 * Sized by INDEX, so it has 26 slots, one name per constant; OVERCAST is named "cloudy".
	 */
	private static String[] ourNames = new String[INDEX];
	static {
		ourNames[CLEAR] = "clear";
		ourNames[FAIR] = "fair";
		ourNames[PARTLY_CLOUDY] = "partlyCloudy";
		ourNames[MOSTLY_CLOUDY] = "mostlyCloudy";

		ourNames[CLEAR_NIGHT] = "clear_night";
		ourNames[FAIR_NIGHT] = "fair_night";
		ourNames[PARTLY_CLOUDY_NIGHT] = "partlyCloudy_night";
		ourNames[MOSTLY_CLOUDY_NIGHT] = "mostlyCloudy_night";

		ourNames[OVERCAST] = "cloudy";
		ourNames[LIGHT_RAIN] = "lightRain";
		ourNames[RAIN] = "rain";
		ourNames[HEAVY_RAIN] = "heavyRain";
		ourNames[LIGHT_SNOW] = "lightSnow";
		ourNames[SNOW] = "snow";
		ourNames[HEAVY_SNOW] = "heavySnow";
		ourNames[THUNDERSTORM] = "thunderstorm";
		ourNames[UNSUPPORTED] = "unsupported";

		ourNames[DUST] = "dust";
		ourNames[FOG] = "fog";
		ourNames[HAZE] = "haze";
		ourNames[SMOKE] = "smoke";
		ourNames[THICK_MIST] = "thickMist";

		ourNames[PRECIPITATION_CLOUD] = "precipitationCloud";
		ourNames[THUNDERSTORM_CLOUD] = "thunderCloud";

		ourNames[LOCK] = "lock";
		ourNames[BOUNDS] = "bounds";
	}


	public WeatherIcon(Texture[] textures) {
		myTextures = textures;
	}
	
	public static String getName(int frameIndex) {
		// Throws ArrayIndexOutOfBoundsException for -1 or any value of 26 or more.
		return ourNames[frameIndex];
	}

	public static String[] getNames() {
		// Returns the shared static array itself, so a caller that writes into it changes the
		// names for every user.
		return ourNames;
	}
	
	public static boolean isRain(int frameIndex) {
		return frameIndex == RAIN || frameIndex == LIGHT_RAIN || frameIndex == HEAVY_RAIN;
	}

	public static boolean isSnow(int frameIndex) {
		return frameIndex == SNOW || frameIndex == LIGHT_SNOW || frameIndex == HEAVY_SNOW;
	}

	
	/**
	 * return importance index for a frame index with precipitation.
	 * the bigger index the weather condition is more important when there more than one possible
	 */
	public static int getImportanceIndex(int frameIndex) {
		// Rain outranks snow, 5 against 4, and any frame outside both groups ranks 0.
		if (isRain(frameIndex)) return 5;
		if (isSnow(frameIndex)) return 4;
		return 0;
	}
	
	/**
	 * Frame intensity index: 0 - light, 1 - normal, 2 - heavy
	 * @return -1 for other frames
	 */
	public static int getIntensityIndex(int frameIndex) {
		// For example, LIGHT_SNOW gives 0, HEAVY_RAIN gives 2 and THUNDERSTORM gives -1.
		if (frameIndex == LIGHT_RAIN || frameIndex == LIGHT_SNOW)
			return 0;
		if (frameIndex == RAIN || frameIndex == SNOW)
			return 1;
		if (frameIndex == HEAVY_RAIN || frameIndex == HEAVY_SNOW)
			return 2;
		return -1;
	}


	/**
	 * Whether frame with the specified index is precipitation
	 */
	public static boolean isPrecipitation(int frameIndex) {
		return isRain(frameIndex) || isSnow(frameIndex); 
	}


	public void copyFrom(WeatherIcon icon) {
		// Copies only the frame; the alpha still follows this icon's own precipitation chance.
		select(icon.frameIndex);
	}

	public float getPrecipitationChance() {
		return myPrecipitationChance;
	}

	private void select(int frameIndex) {
		// Both -1 and UNSUPPORTED hide the box and return before the frame is stored.
		boolean visible = frameIndex != UNSUPPORTED && frameIndex != -1;

		setVisible(visible);
		if (!visible) return;
		// Selecting the current frame again only updates visibility and leaves the textures and
		// alpha untouched.
		if (this.frameIndex == frameIndex) return;
		this.frameIndex = frameIndex;
		Texture texture = myTextures[frameIndex];
		// The main sprite is created and added as a child on the first visible selection and only
		// re-textured after that.
		if (myImage == null) {
			myImage = new Sprite(texture);
			myImage.setFiltering(1);
			addChild(myImage);
		}
		else {
			myImage.setTexture(texture);
		}
		// Resets any translucency left by an earlier precipitation frame; for precipitation frames
		// updateRainAlpha overrides this value below.
		myImage.setAlpha(1);

		if (isPrecipitation(frameIndex) || frameIndex == THUNDERSTORM) {
			if (myPrecipitationCloud == null) {
				myPrecipitationCloud = new Sprite(myTextures[PRECIPITATION_CLOUD]);
				myPrecipitationCloud.setFiltering(1);
				addChild(myPrecipitationCloud);
			}
			// For example, THUNDERSTORM (15) uses THUNDERSTORM_CLOUD (23), while RAIN (10) uses
			// PRECIPITATION_CLOUD (22).
			int index = frameIndex == THUNDERSTORM ? THUNDERSTORM_CLOUD : PRECIPITATION_CLOUD;
			myPrecipitationCloud.setTexture(myTextures[index]);
			myPrecipitationCloud.setVisible(true);
			updateRainAlpha();
		}
		else if (myPrecipitationCloud != null) {
			// The cloud is hidden rather than removed, so a later precipitation frame reuses it.
			myPrecipitationCloud.setVisible(false);
		}

		// The box takes the main image's size; the cloud sprite does not affect it.
		setSize(myImage.getWidth(), myImage.getHeight());

	}

	/**
	 * Gives both sprites the same alpha. The null checks cover calls from setPrecipitationChance
	 * that come before any sprite exists.
	 */
	private void updateRainAlpha() {
		// A chance of TRANSPARENT_PRECIPITATION_CHANCE (0.5) or less gives alpha
		// 0.6, 0.51 gives 1, and NaN (unknown) gives 1. Frames without precipitation stay at 1.
		boolean rain = isPrecipitation(frameIndex) || frameIndex == THUNDERSTORM;
		float alpha = !rain || Float.isNaN(myPrecipitationChance) || myPrecipitationChance > TRANSPARENT_PRECIPITATION_CHANCE ? 1 : 0.6f;
		if (myImage != null) myImage.setAlpha(alpha);
		if (myPrecipitationCloud != null) myPrecipitationCloud.setAlpha(alpha);
	}

	public void selectWeather(Weather today, boolean isDay) {
		int frameIndex = Host.getInstance().getWeatherIconPicker().pickForDayTime(today, isDay);
		// The frame is selected first so its sprites exist when the chance is applied on the next
		// line.
		select(frameIndex);
		// When the chance is not known, it becomes NaN and is drawn at full opacity.
		setPrecipitationChance(today.sky.precipitation.isChanceKnown() ? today.sky.precipitation.chance : Float.NaN);
	}
	
	public void setPrecipitationChance(float value) {
		// The equality check skips repeat work for the same value, but NaN never equals itself, so
		// setting NaN always reapplies the alpha.
		if (myPrecipitationChance == value) return;
		myPrecipitationChance = value;
		updateRainAlpha();
	}

}

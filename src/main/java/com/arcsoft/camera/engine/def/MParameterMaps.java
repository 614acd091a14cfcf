/*
 * Translates the engine's integer option codes into Android camera parameter strings. Each map
 * pairs a code with a String[] from a private values class, and some arrays carry more than one
 * string for a setting. The key-name arrays likewise list alternative parameter keys. The static
 * block fills every map once at class load, and LinkedHashMap keeps put order, so iteration
 * follows that order rather than code order.
 */
package com.arcsoft.camera.engine.def;

import java.util.LinkedHashMap;

public class MParameterMaps {
	public static final int MODE_NONE = 0;
	public static final int MODE_AUTO = 4;

	/**
	 * Three candidate ISO keys, in the order given in IsoValues.KEYS.
	 */
	public static String[] isoKeyNames = IsoValues.KEYS;

	public static String[] antibandingKeyNames = AntibandingValues.KEYS;

	/**
	 * Two candidate keys, luma-adaptation then brightness.
	 */
	public static String[] lumaAdaptationKeyNames = SizeAndLumaValues.LUMA_KEYS;

	/**
	 * Two candidate keys, record-size then video-size.
	 */
	public static String[] videoSizeKeyNames = SizeAndLumaValues.VIDEO_SIZE_KEYS;

	/**
	 * Values are typed Object, but every entry put here is a String[], so readers must cast before
	 * use.
	 */
	public static LinkedHashMap<Integer, Object> colorEffectMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> sceneModeMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> whiteBalanceMap = new LinkedHashMap<Integer, Object>();

	/**
	 * Codes repeat across maps: 16 is TORCH here and FIXED in focusModeMap, so a code has meaning
	 * only together with its map.
	 */
	public static LinkedHashMap<Integer, Object> flashModeMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> focusModeMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> meteringMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> exposureMeteringMap = new LinkedHashMap<Integer, Object>();

	/**
	 * Only ISO and antibanding have both a key-name array and a map here; luma and video size have
	 * key names only.
	 */
	public static LinkedHashMap<Integer, Object> isoMap = new LinkedHashMap<Integer, Object>();

	public static LinkedHashMap<Integer, Object> antibandingMap = new LinkedHashMap<Integer, Object>();

	/**
	 * Nine sizes, all with a 4:3 aspect ratio.
	 */
	public static MSize[] pictureSizes = SizeAndLumaValues.PICTURE_SIZES;

	/**
	 * Each string comes from new String, so entries are distinct objects; compare them with
	 * equals, not ==.
	 */
	private static class ColorEffectValues {
		public static final String[] NONE = { new String("none") };
		public static final String[] MONO = { new String("mono") };
		public static final String[] NEGATIVE = { new String("negative") };
		public static final String[] SOLARIZE = { new String("solarize") };
		public static final String[] SEPIA = { new String("sepia") };
		public static final String[] POSTERIZE = { new String("posterize") };
		public static final String[] WHITEBOARD = { new String("whiteboard") };
		public static final String[] BLACKBOARD = { new String("blackboard") };
		public static final String[] AQUA = { new String("aqua") };
	}

	/**
	 * AUTO, SPORTS, DUSK_DAWN, FALL_COLOR and BACKLIGHT carry two strings each; the rest carry
	 * one.
	 */
	private static class SceneModeValues {
		public static final String[] AUTO = { new String("off"), new String("auto") };
		public static final String[] NIGHT = { new String("night") };
		public static final String[] PORTRAIT = { new String("portrait") };
		public static final String[] LANDSCAPE = { new String("landscape") };
		public static final String[] PARTY = { new String("party") };
		public static final String[] SPORTS = { new String("sports"), new String("sport") };
		public static final String[] BEACH = { new String("beach") };
		public static final String[] SNOW = { new String("snow") };
		public static final String[] SUNSET = { new String("sunset") };
		public static final String[] DUSK_DAWN = { new String("dawn"), new String("dusk-dawn") };
		public static final String[] FALL_COLOR = { new String("fall"), new String("fall-color") };
		public static final String[] FIREWORKS = { new String("fireworks") };
		public static final String[] CANDLELIGHT = { new String("candlelight") };
		public static final String[] BACKLIGHT = { new String("backlight"), new String("back-light") };
	}

	private static class WhiteBalanceValues {
		public static final String[] AUTO = { new String("auto") };
		public static final String[] INCANDESCENT = { new String("incandescent") };
		public static final String[] FLUORESCENT = { new String("fluorescent") };
		public static final String[] DAYLIGHT = { new String("daylight") };
		/**
		 * The only white-balance value with a second string, cloudy.
		 */
		public static final String[] CLOUDY_DAYLIGHT = { new String("cloudy-daylight"), new String("cloudy") };
		public static final String[] WARM_FLUORESCENT = { new String("warm-fluorescent") };
		public static final String[] SHADE = { new String("shade") };
	}

	private static class FlashModeValues {
		public static final String[] AUTO = { new String("auto") };
		public static final String[] OFF = { new String("off") };
		public static final String[] ON = { new String("on") };
		public static final String[] TORCH = { new String("torch") };
	}

	private static class FocusModeValues {
		public static final String[] AUTO = { new String("auto") };
		public static final String[] INFINITY = { new String("infinity") };
		public static final String[] MACRO = { new String("macro") };
		public static final String[] FIXED = { new String("fixed") };
		public static final String[] CONTINUOUS_PICTURE = { new String("continuous-picture") };
		public static final String[] CONTINUOUS_VIDEO = { new String("continuous-video") };
		public static final String[] FACE_DETECTION = { new String("facedetection")};
	}

	private static class MeteringValues {
		public static final String[] FRAME_AVERAGE = { new String("frame-average") };
		public static final String[] CENTER_WEIGHTED = { new String("center-weighted") };
		public static final String[] SPOT_METERING = { new String("spot-metering") };
	}

	private static class ExposureMeteringValues {
		public static final String[] AUTO = { new String("auto") };
		public static final String[] FRAME_AVERAGE = { new String("frame-average") };
		public static final String[] CENTER_WEIGHTED = { new String("center-weighted") };
		public static final String[] SPOT_METERING = { new String("spot-metering") };
	}
	
	/**
	 * KEYS lists three candidate ISO keys; each level pairs an ISO-prefixed string with the bare
	 * number.
	 */
	private static class IsoValues {
		public static final String[]    KEYS   = { new String("mot-picture-iso"), new String("nv-picture-iso"),
				new String("iso")            };
		/**
		 * Auto matches either auto or 0.
		 */
		public static final String[]    AUTO   = { new String("auto"), new String("0") };
		public static final String[]    HJR   = {
		        new String("ISO_HJR") };
		public static final String[]    ISO_100   = { new String("ISO100"), new String("100") };
		public static final String[]    ISO_200   = { new String("ISO200"), new String("200") };
		public static final String[]    ISO_400   = { new String("ISO400"), new String("400") };
		public static final String[]    ISO_800   = { new String("ISO800"), new String("800") };
		public static final String[]    ISO_1600   = { new String("ISO1600"), new String("1600") };
	}
	
	/**
	 * KEYS holds the single antibanding key; the other arrays are its values.
	 */
	private static class AntibandingValues {
		public static final String[] KEYS = { new String("antibanding") };
		public static final String[] OFF = { new String("off") };
		public static final String[] AUTO = { new String("auto") };
		public static final String[] HZ_50 = { new String("50hz") };
		public static final String[] HZ_60 = { new String("60hz") };
	}

	private static class SizeAndLumaValues {
		public static final String[] LUMA_KEYS = {
		        new String("luma-adaptation"), new String("brightness")
		};

		public static final String[] VIDEO_SIZE_KEYS = { new String("record-size"), new String("video-size") };

		public static final MSize[]  PICTURE_SIZES = { new MSize(4000, 3000), new MSize(2560, 1920), new MSize(2592, 1944),
				new MSize(2048, 1536), new MSize(1600, 1200),
				new MSize(1280, 960), new MSize(1024, 768), new MSize(640, 480), new MSize(320, 240) };
	}

	private static class PreviewFormatValues {
		public static final String[] YUV420SP = { new String("yuv420sp"), new String("yuv420sp_custom")
																	};
		public static final String[] YUV420I = { new String("yuv420i")   };
	}

	static {
		// AQUA's code 5 is put last, so iteration yields it after BLACKBOARD (14) even though its
		// code is smaller.
		colorEffectMap.put(0, ColorEffectValues.NONE);
		colorEffectMap.put(1, ColorEffectValues.MONO);
		colorEffectMap.put(2, ColorEffectValues.NEGATIVE);
		colorEffectMap.put(3, ColorEffectValues.SOLARIZE);
		colorEffectMap.put(4, ColorEffectValues.SEPIA);
		colorEffectMap.put(12, ColorEffectValues.POSTERIZE);
		colorEffectMap.put(13, ColorEffectValues.WHITEBOARD);
		colorEffectMap.put(14, ColorEffectValues.BLACKBOARD);
		colorEffectMap.put(5, ColorEffectValues.AQUA);

		// Codes go in out of numeric order, for example NIGHT 3 before PORTRAIT 2 and LANDSCAPE 1,
		// and iteration follows this order.
		sceneModeMap.put(0, SceneModeValues.AUTO);
		sceneModeMap.put(3, SceneModeValues.NIGHT);
		sceneModeMap.put(2, SceneModeValues.PORTRAIT);
		sceneModeMap.put(1, SceneModeValues.LANDSCAPE);
		sceneModeMap.put(6, SceneModeValues.PARTY);
		sceneModeMap.put(7, SceneModeValues.SPORTS);
		sceneModeMap.put(5, SceneModeValues.BEACH);
		sceneModeMap.put(19, SceneModeValues.SNOW);
		sceneModeMap.put(9, SceneModeValues.SUNSET);
		sceneModeMap.put(17, SceneModeValues.DUSK_DAWN);
		sceneModeMap.put(10, SceneModeValues.FALL_COLOR);
		sceneModeMap.put(11, SceneModeValues.FIREWORKS);
		sceneModeMap.put(14, SceneModeValues.CANDLELIGHT);
		sceneModeMap.put(4, SceneModeValues.BACKLIGHT);

		// Apart from AUTO at 0, the codes 1, 2, 4, 8, 128 and 512 are each a single bit.
		whiteBalanceMap.put(0, WhiteBalanceValues.AUTO);
		whiteBalanceMap.put(4, WhiteBalanceValues.INCANDESCENT);
		whiteBalanceMap.put(8, WhiteBalanceValues.FLUORESCENT);
		whiteBalanceMap.put(1, WhiteBalanceValues.DAYLIGHT);
		whiteBalanceMap.put(2, WhiteBalanceValues.CLOUDY_DAYLIGHT);
		whiteBalanceMap.put(512, WhiteBalanceValues.WARM_FLUORESCENT);
		whiteBalanceMap.put(128, WhiteBalanceValues.SHADE);

		// TORCH uses 16 rather than the next value after ON.
		flashModeMap.put(0, FlashModeValues.AUTO);
		flashModeMap.put(1, FlashModeValues.OFF);
		flashModeMap.put(2, FlashModeValues.ON);
		flashModeMap.put(16, FlashModeValues.TORCH);

		// FACE_DETECTION (8) is put last, though its code lies between INFINITY (4) and FIXED
		// (16).
		focusModeMap.put(0, FocusModeValues.AUTO);
		focusModeMap.put(4, FocusModeValues.INFINITY);
		focusModeMap.put(1, FocusModeValues.MACRO);
		focusModeMap.put(16, FocusModeValues.FIXED);
		focusModeMap.put(32, FocusModeValues.CONTINUOUS_PICTURE);
		focusModeMap.put(64, FocusModeValues.CONTINUOUS_VIDEO);
		focusModeMap.put(8, FocusModeValues.FACE_DETECTION);

		// The two metering maps share strings but not codes. Code 1 is center-weighted here but
		// frame-average in exposureMeteringMap, which puts AUTO at 0 and shifts the rest up by
		// one.
		meteringMap.put(0, MeteringValues.FRAME_AVERAGE);
		meteringMap.put(1, MeteringValues.CENTER_WEIGHTED);
		meteringMap.put(2, MeteringValues.SPOT_METERING);

		exposureMeteringMap.put(0, ExposureMeteringValues.AUTO);
		exposureMeteringMap.put(1, ExposureMeteringValues.FRAME_AVERAGE);
		exposureMeteringMap.put(2, ExposureMeteringValues.CENTER_WEIGHTED);
		exposureMeteringMap.put(3, ExposureMeteringValues.SPOT_METERING);
		
		// Code 1 selects ISO_HJR; the levels use 256, 512, 1024, 2048 and 5632.
		isoMap.put(0, IsoValues.AUTO);
		isoMap.put(1, IsoValues.HJR);
		isoMap.put(256, IsoValues.ISO_100);
		isoMap.put(512, IsoValues.ISO_200);
		isoMap.put(1024, IsoValues.ISO_400);
		isoMap.put(2048, IsoValues.ISO_800);
		isoMap.put(5632, IsoValues.ISO_1600);
		
		// OFF is keyed 16 and put first, AUTO is 0, and the 50 Hz and 60 Hz settings are 1 and 2.
		antibandingMap.put(16, 
				AntibandingValues.OFF);	
		antibandingMap.put(0, 
				AntibandingValues.AUTO);
		antibandingMap.put(1, 
				AntibandingValues.HZ_50);
		antibandingMap.put(2, 
				AntibandingValues.HZ_60);
	}
}

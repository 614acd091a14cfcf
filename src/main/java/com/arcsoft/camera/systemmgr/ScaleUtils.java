/*
 * Holds process-wide static pairs of design and screen sizes and converts pixel sizes between them
 * by the ratio designSize / screenSize. After init, the design fields hold the activity's default
 * display size and density, and the screen fields hold the values the caller passes in. Every
 * scale method reads these shared fields, so init or setDesignParams must run first, or the
 * 720x1280 at 320 defaults apply.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScaleUtils {
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int designDensity = 320;

	public static int screenWidth = 720;
	public static int screenHeight = 1280;
	public static int screenDensity = 320;

	public static void init(Activity activity, int width, int height,
			int density) {
		WindowManager mWm = activity.getWindowManager();
		Display display = mWm.getDefaultDisplay();
		int designWidth = 0;
		int designHeight = 0;
		designWidth = display.getWidth();
		designHeight = display.getHeight();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(displayMetrics);
		int designDensity = 320;
		designDensity = displayMetrics.densityDpi;
		setDesignParams(designWidth, designHeight, designDensity, width,
				height, density);
	}

	public static void setDesignParams(int dw, int dh, int dd, int sw, int sh,
			int sd) {
		designWidth = dw;
		designHeight = dh;
		designDensity = dd;

		screenWidth = sw;
		screenHeight = sh;
		screenDensity = sd;
	}

	public static float getXScale() {
		return 1.0f * designWidth / screenWidth;
	}

	public static int scaleWidth(int pixel) {
		return pixel * designWidth / screenWidth;
	}

	public static int scaleWidthDensity(int bitmapW) {
		// Multiplies before dividing, and integer division truncates at each step. For example,
		// 100 px with design 720/320 and screen 1080/480 gives 100*720*480/1080/320 = 100.
		return bitmapW * designWidth * screenDensity / screenWidth
				/ designDensity;
	}

	public static float getYScale() {
		return 1.0f * designHeight / screenHeight;
	}

	public static int scaleHeight(int pixel) {
		return pixel * designHeight / screenHeight;
	}

	public static int scaleHeightDensity(int bitmapH) {
		return bitmapH * designHeight * screenDensity / screenHeight
				/ designDensity;
	}

	public static int scaleAdaptive(int pixel) {
		// Scales by width when a portrait design is at least as wide relative to its height as the
		// screen, or a landscape design is at most as wide. Otherwise it scales by height. For
		// example, design 720x1280 and screen 1080x1920 give equal products, so scaleWidth(100) =
		// 100*720/1080 = 66.
		if (((designWidth * screenHeight) >= (designHeight * screenWidth) && designWidth < designHeight)
				|| ((designWidth * screenHeight) <= (designHeight * screenWidth) && designWidth > designHeight)) {
			return scaleWidth(pixel);
		}
		else {
			return scaleHeight(pixel);
		}
	}

	/**
	 * Picks the X or the Y scale depending on orientation and aspect ratio.
	 */
	public static float getScale() {
		// Uses the same test as scaleAdaptive, so this returns the factor scaleAdaptive applies.
		if (((designWidth * screenHeight) >= (designHeight * screenWidth) && designWidth < designHeight)
				|| ((designWidth * screenHeight) <= (designHeight * screenWidth) && designWidth > designHeight))
			return getXScale();
		else
			return getYScale();
	}

	public static int scaleCover(int pixel) {
		if (screenHeight * designWidth < designHeight * screenWidth) {
			return scaleHeight(pixel);
		} else
			return scaleWidth(pixel);
	}
}

package com.velbevik.show.shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "skinsoft" (SkinSoft) under Robolectric: plain blurs of the
 * bitmap, in place.
 */
@Implements(className = "com.arcsoft.show.engine.SkinSoft", isInAndroidSdk = false)
public class ShadowSkinSoft {

	/**
	 * Skin smoothing: a box blur of the whole bitmap whose radius is filterParam (the app passes its
	 * smoothing radius there). The other parameters are not modelled.
	 */
	@Implementation
	protected static void Skin_Soft(Bitmap bitmap, double filterParam, double threshold, double sharpenParam,
			double blendParam, int type) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = Pixels.get(bitmap);
		Pixels.blur(px, w, Math.max(1, (int) Math.round(filterParam)), 0, 0, w, h);
		Pixels.set(bitmap, px);
	}

	/**
	 * Background blur: pixels farther than radius from the centre are blurred. A null bitmap (as the
	 * app passes) is accepted and left alone.
	 */
	@Implementation
	protected static void Soft_Focus(Bitmap bitmap, int centerX, int centerY, int radius) {
		if (bitmap == null) {
			return;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = Pixels.get(bitmap);
		int[] blurred = px.clone();
		Pixels.blur(blurred, w, 3, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				long dx = x - centerX, dy = y - centerY;
				if (dx * dx + dy * dy > (long) radius * radius) {
					px[y * w + x] = blurred[y * w + x];
				}
			}
		}
		Pixels.set(bitmap, px);
	}
}

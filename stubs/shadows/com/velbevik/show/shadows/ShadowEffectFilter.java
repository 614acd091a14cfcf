package com.velbevik.show.shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.jni.EffectFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the native library "effectFilter" (EffectFilter.Process) under Robolectric. With a
 * readable map image (read, like the native code, through EffectFilter.open_file_binary, so after
 * initLib), each channel is looked up in the map's first row (value v at x = v * (width-1) / 255);
 * without one, the filter id picks a colour matrix (saturation, channel gains, brightness).
 */
@Implements(className = "com.velbevik.show.jni.EffectFilter", isInAndroidSdk = false)
public class ShadowEffectFilter {

	/** saturation, red gain, green gain, blue gain, brightness offset; row (id - 1) % 6. */
	private static final double[][] MATRICES = {
			{ 0, 1, 1, 1, 0 },
			{ 1.1, 1.06, 1, 0.94, 8 },
			{ 1, 0.94, 1, 1.08, 0 },
			{ 1.1, 1.08, 0.96, 0.98, 6 },
			{ 0.6, 1.07, 1, 0.85, 0 },
			{ 1.3, 1, 1, 1, -6 } };

	@Implementation
	protected static boolean Process(int filterId, Bitmap bitmap, String modelPath1, String modelPath2) {
		if (bitmap == null || !bitmap.isMutable()) {
			return false;
		}
		int[] px = Pixels.get(bitmap);
		int[] map = readMap(modelPath1);
		double[] m = MATRICES[Math.abs(filterId - 1) % MATRICES.length];
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			double r = Pixels.red(c), g = Pixels.green(c), b = Pixels.blue(c);
			if (map != null) {
				int last = map.length - 1;
				px[i] = Pixels.rgb(c, Pixels.red(map[(int) r * last / 255]), Pixels.green(map[(int) g * last / 255]),
						Pixels.blue(map[(int) b * last / 255]));
			} else {
				double lum = 0.299 * r + 0.587 * g + 0.114 * b;
				px[i] = Pixels.rgb(c, (lum + m[0] * (r - lum)) * m[1] + m[4], (lum + m[0] * (g - lum)) * m[2] + m[4],
						(lum + m[0] * (b - lum)) * m[3] + m[4]);
			}
		}
		Pixels.set(bitmap, px);
		return true;
	}

	/** The first row of the map image, or null when there is none. */
	private static int[] readMap(String path) {
		if (path == null || EffectFilter.assetMgr == null) {
			return null;
		}
		InputStream in = EffectFilter.open_file_binary(path);
		if (in == null) {
			return null;
		}
		try {
			Bitmap map = BitmapFactory.decodeStream(in);
			if (map == null || map.getWidth() < 2) {
				return null;
			}
			int[] row = new int[map.getWidth()];
			map.getPixels(row, 0, map.getWidth(), 0, 0, map.getWidth(), 1);
			return row;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

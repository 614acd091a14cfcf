package com.velbevik.show.shadows;

import android.graphics.Bitmap;

/**
 * Plain pixel operations shared by the native-library shadows (stand-ins for the app's native
 * image code under Robolectric).
 */
final class Pixels {

	private Pixels() {
	}

	static int[] get(Bitmap bmp) {
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return px;
	}

	static void set(Bitmap bmp, int[] px) {
		bmp.setPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	}

	static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	static int rgb(int alpha, double r, double g, double b) {
		return (alpha & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	/** The pixel a moved by the fraction f (0..1) towards colour c; a's alpha stays. */
	static int mix(int a, int c, double f) {
		return rgb(a, red(a) + (red(c) - red(a)) * f, green(a) + (green(c) - green(a)) * f,
				blue(a) + (blue(c) - blue(a)) * f);
	}

	static int red(int c) {
		return (c >> 16) & 0xff;
	}

	static int green(int c) {
		return (c >> 8) & 0xff;
	}

	static int blue(int c) {
		return c & 0xff;
	}

	/**
	 * Box blur of the given radius over the rectangle [left,right) x [top,bottom) of a w-wide
	 * pixel array, horizontal then vertical, in place; a pixel averages its neighbours inside the
	 * rectangle.
	 */
	static void blur(int[] px, int w, int radius, int left, int top, int right, int bottom) {
		for (int pass = 0; pass < 2; pass++) {
			int[] src = px.clone();
			for (int y = top; y < bottom; y++) {
				for (int x = left; x < right; x++) {
					long r = 0, g = 0, b = 0;
					int n = 0;
					for (int k = -radius; k <= radius; k++) {
						int sx = pass == 0 ? x + k : x;
						int sy = pass == 0 ? y : y + k;
						if (sx >= left && sx < right && sy >= top && sy < bottom) {
							int c = src[sy * w + sx];
							r += red(c);
							g += green(c);
							b += blue(c);
							n++;
						}
					}
					px[y * w + x] = rgb(src[y * w + x], (double) r / n, (double) g / n, (double) b / n);
				}
			}
		}
	}
}

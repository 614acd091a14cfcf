/*
 * Converts bitmaps to PNG byte arrays for sharing, either at full size or as a thumbnail that
 * shrinks until it fits in 32 KB. It also appends timestamps to URLs.
 */
package com.velbevik.show.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SnsUtils {

	private static final String TAG = SnsUtils.class.getSimpleName();
	
	private static final int THUMB_SIZE = 192;
	
	public static byte[] thumbnailBytes(Bitmap bmp) {
		return scaledPngBytes(bmp, THUMB_SIZE);
	}
	
	public static byte[] toPngBytes(Bitmap bmp) {
		byte[] result = null;
		
		if (bmp != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// The bitmap is recycled in finally, even after a failure, so callers must not use
				// it after this call.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				result = out.toByteArray();
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
			} finally {
				bmp.recycle();
				try {
					out.close();
				} catch (Exception e) {
					LogUtils.error(TAG, e.getMessage());
				}
			}
		}
		
		return result;
		
	}
	
	public static String appendTimestamp(String url) {
		if (url == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			// The timestamp is appended with no separator, so the caller supplies any "?t="
			// itself. A null url yields only the millisecond count.
			return url + System.currentTimeMillis();
		}
	}
	
	private static byte[] scaledPngBytes(Bitmap bmp, int size) {
		byte[] result = null;
		
		if (bmp != null) {
			Bitmap scaled = BitmapUtils.scaleToFit(bmp, size, size);
			if (scaled != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
					result = out.toByteArray();
				} catch (Exception e) {
					LogUtils.error(TAG, e.getMessage());
				} finally {
					scaled.recycle();
					try {
						out.close();
					} catch (Exception e) {
						LogUtils.error(TAG, e.getMessage());
					}
				}
				// PNG is lossless and ignores the quality of 100, so only smaller dimensions
				// reduce the size. The original bmp is rescaled from scratch at 75 percent of the
				// previous size each round: 192, 144, 108, 81.
				if (result != null && result.length > 32 * 1024) {
					// shrink until the PNG fits into 32 KB
					result = scaledPngBytes(bmp, (int) (size * 0.75));
				}
			}
		}
		
		return result;
	}
	
}

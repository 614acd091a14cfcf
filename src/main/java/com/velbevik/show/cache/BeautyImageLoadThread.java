/*
 * Worker thread that decodes one file for BeautyImageCache, hands the bitmap to the cache's
 * listener and then stores it under the path. Exceptions and out-of-memory errors go to
 * onImageError.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.utils.BitmapUtils;

class BeautyImageLoadThread extends Thread {
	final BeautyImageCache cache;
	private final String key;
	private final ImageView imageView;
	private final FrameLayout frameLayout;
	private final ImageView coverView;
	BeautyImageLoadThread(BeautyImageCache cache, String key, ImageView imageView, FrameLayout fl, ImageView coverView){
		this.cache = cache;
		this.key = key;
		this.imageView = imageView;
		this.frameLayout = fl;
		this.coverView = coverView;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = null;
			bitmap = BitmapUtils.loadFileScaled(key, true);
			// A null bitmap ends the thread with no callback and nothing cached.
			if (bitmap != null) {
				// The listener runs on this worker thread, and the cache put comes after it, so a
				// lookup made inside the callback still misses.
				cache.listener.onImageLoaded(imageView, bitmap,frameLayout,coverView);
				cache.memoryCache.put(key, bitmap);
			}
		} catch (Exception e) {
			cache.listener.onImageError(e,imageView);
		} catch (OutOfMemoryError e) {
			cache.listener.onImageError(e, imageView);
		}
	}
}

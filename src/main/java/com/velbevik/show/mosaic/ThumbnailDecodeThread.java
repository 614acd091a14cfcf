/*
 * Decodes the thumbnail named thumb_<index>.jpg under a path, either from app assets or from the
 * file system. It caches the bitmap under that full name and passes it to the cache's listener.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

class ThumbnailDecodeThread extends Thread {

	final SimpleSdCardImageCache cache;
	private final boolean fromAssets;
	private final String path;
	private final int index;
	private final ImageView view;

	ThumbnailDecodeThread(SimpleSdCardImageCache c,
			boolean fromAssets, String path, final int index, final ImageView v) {
		this.cache = c;
		this.fromAssets = fromAssets;
		this.path = path;
		this.index = index;
		this.view = v;
	}

	@Override
	public void run() {
		// path must end with a separator because the name is appended directly; for example, path
		// "tpl/" with index 3 gives "tpl/thumb_3.jpg".
		try {
			Bitmap bitmap;
			if (fromAssets) {
				bitmap = BitmapFactory.decodeStream(cache.context.getAssets().open(
						path + "thumb_" + index + ".jpg"));
			} else {
				bitmap = BitmapFactory.decodeFile(path + "thumb_" + index
						+ ".jpg");
			}
			if (bitmap != null) {
				cache.cache.put(path + "thumb_" + index + ".jpg", bitmap);
			}
			cache.listener.onBitmapLoaded(this.view, bitmap);
		} catch (IOException e) {
			// Opening an asset is what raises IOException here; in that case the listener gets
			// onLoadError instead of onBitmapLoaded.
			cache.listener.onLoadError(e, this.view);
		}
	}
	
}

/*
 * Puts a loaded bitmap into an image view on the UI thread. It skips the update when the view is
 * null, the bitmap is null or the bitmap was recycled after loading.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailSetRunnable implements Runnable {

	private final ImageView view;
	private final Bitmap bitmap;
	final ThumbnailLoadThread thread;

	ThumbnailSetRunnable(ThumbnailLoadThread thread2, ImageView view, Bitmap bitmap) {
		this.thread = thread2;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (view != null && bitmap != null && !bitmap.isRecycled()) {
			view.setImageBitmap(bitmap);
		}
	}

}

/*
 * Sets a loaded thumbnail on its ImageView on the UI thread. It skips a null view, a null bitmap
 * or a recycled one, since drawing a recycled bitmap throws.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailSetImageRunnable implements Runnable {

	final ThumbnailLoadThread loader;

	private final ImageView imageView;
	private final Bitmap bitmap;

	ThumbnailSetImageRunnable(ThumbnailLoadThread l, ImageView iv, Bitmap b) {
		loader = l;
		imageView = iv;
		bitmap = b;
	}

	@Override
	public void run() {
		if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		}
	}

}

/*
 * Sets the bitmap handed over by AvatarLoadThread on its ImageView when the posting handler runs
 * it; the loader posts only non-null bitmaps.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarSetImageRunnable implements Runnable {

	final AvatarLoadThread loader;

	private final ImageView imageView;
	private final Bitmap bitmap;

	AvatarSetImageRunnable(AvatarLoadThread l, ImageView iv, Bitmap b) {
		loader = l;
		imageView = iv;
		bitmap = b;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
	}

}

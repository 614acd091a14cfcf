/*
 * On the UI thread, stores a loaded picture as the activity's extra bitmap and shows it in the
 * popup image.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

class TryImageSetter implements Runnable {

	final TryImageLoadListener listener;
	private final Bitmap bm;

	TryImageSetter(TryImageLoadListener listener, Bitmap bm) {
		this.listener = listener;
		this.bm = bm;
	}

	@Override
	public void run() {
		// A null bitmap changes neither the stored bitmap nor the popup image.
		if (bm != null) {
			listener.activity.extraBitmap = bm;
			listener.activity.popupImage.setImageBitmap(listener.activity.extraBitmap);
		}
	}

}

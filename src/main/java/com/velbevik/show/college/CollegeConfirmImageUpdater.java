/*
 * Runs on the UI thread, posted by the confirm image listener once loading ends. It files a loaded
 * bitmap as the original or the current one, depending on isOriginalImage, and shows it. It ends
 * the activity when loading failed.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

/**
 * Shows the loaded bitmap, or closes the activity when loading failed.
 */
class CollegeConfirmImageUpdater implements Runnable {

	final CollegeConfirmImageListener listener;
	private final Bitmap bitmap;

	CollegeConfirmImageUpdater(CollegeConfirmImageListener listener,
			Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			if (listener.activity.isOriginalImage) {
				listener.activity.originalBitmap = bitmap;
			} else {
				listener.activity.currentBitmap = bitmap;
			}
			listener.activity.imageView.setImageBitmap(bitmap);
		} else {
			CommonUtils.showToast(listener.activity, listener.activity.getString(R.string.face_detect_open_failed));
			listener.activity.finish();
		}
	}
}

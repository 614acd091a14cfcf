package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

/**
 * Update views for face image crop layout with the loaded bitmap, or closes
 * the activity when loading failed.
 * 
 */
class CollegeCropFaceUpdater implements Runnable {

	final CollegeCropFaceListener listener;
	private final Bitmap bitmap;

	CollegeCropFaceUpdater(CollegeCropFaceListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// On success the source bitmap is stored and the face view made visible; on null the
		// screen closes with a message.
		if (bitmap != null) {
			listener.activity.sourceBitmap = bitmap;
			listener.activity.editFaceView
					.setFaceBitmap(listener.activity.sourceBitmap);
			listener.activity.editFaceView.setVisibility(View.VISIBLE);
		} else {
			CommonUtils.showToast(listener.activity, listener.activity.getString(R.string.face_detect_open_failed));
			listener.activity.finish();
		}
	}
}

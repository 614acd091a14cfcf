package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.view.View;

import com.arcsoft.camera.systemmgr.BitmapUtils;

/**
 * Listener for the crop save icon btn. Crops the face view to a 150x150
 * bitmap and saves it.
 * 
 */
class CollegeCropSaveClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	CollegeCropSaveClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Enabling the drawing cache is required for getDrawingCache to return a snapshot.
		activity.editFaceView.setDrawingCacheEnabled(true);
		Bitmap bitmap = activity.editFaceView.getDrawingCache();
		if (bitmap != null) {
			// Without a crop rect, any earlier outputBitmap stays in place.
			if (activity.cropRect != null) {
				activity.outputBitmap = BitmapUtils.cropBitmap(bitmap,
						activity.cropRect);
				// Output is always scaled to 150x150.
				activity.outputBitmap = Bitmap.createScaledBitmap(
						activity.outputBitmap, 150, 150, true);
			}
		}
		// Saving runs on a worker thread; with no bitmap the path is returned at once.
		if (activity.outputBitmap != null) {
			new CollegeCropSaveThread(this).start();
		} else {
			activity.returnIconPath();
		}
	}

}

/*
 * Runs on the UI thread after a face image loads, giving the thumbnail view the bitmap and the
 * detection points read from a raw resource.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.R;

class TryFaceBitmapSetter implements Runnable {

	final TryFaceLoadListener listener;
	private final Bitmap bm;

	TryFaceBitmapSetter(TryFaceLoadListener listener, Bitmap bm) {
		this.listener = listener;
		this.bm = bm;
	}

	@Override
	public void run() {
		// A null bitmap leaves the thumbnail and its points unchanged.
		if (bm != null) {
			// 设置人脸图像及检测点
			listener.activity.thumbView.setFaceBitmap(bm);
			listener.activity.thumbView.setDecetePoint(listener.activity.readPointsFromRaw(R.raw.example));
		}
	}
}

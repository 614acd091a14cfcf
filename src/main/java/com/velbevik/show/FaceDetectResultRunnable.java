/*
 * Runs on the UI thread after a picture load: it closes any progress dialog, then either stores
 * the bitmap as the original image and sets up the face view, or, on a null bitmap, shows a
 * failure toast and finishes the activity.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.utils.CommonUtils;

class FaceDetectResultRunnable implements Runnable {

	final PicLoadCallback listener;
	private final Bitmap bitmap;
	
	FaceDetectResultRunnable(PicLoadCallback listener, Bitmap bitmap){
		this.listener = listener;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if (listener.activity.progressDialog != null) {
			// 如果存在progressDialog则取消。
			try {
				listener.activity.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so no stale dialog reference is kept.
			listener.activity.progressDialog = null;
		}
		if (bitmap != null) {
			listener.activity.originalBitmap = bitmap;
			listener.activity.setupFaceBitmap();
		} else {
			CommonUtils.showToast(
					listener.activity,
					listener.activity.getString(R.string.face_detect_open_failed));
			listener.activity.finish();
		}
	}
	
}

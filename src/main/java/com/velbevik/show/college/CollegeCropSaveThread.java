/*
 * Saves the cropped image and returns its path away from the UI thread.
 */
package com.velbevik.show.college;

/**
 * Started by the crop save listener only after a non-null outputBitmap has been produced.
 */
class CollegeCropSaveThread extends Thread {

	final CollegeCropSaveClickListener listener;

	CollegeCropSaveThread(CollegeCropSaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Saving comes before returnIconPath, so the path is returned only after saveImage has
		// completed.
		listener.activity.saveImage();
		listener.activity.returnIconPath();
	}
}

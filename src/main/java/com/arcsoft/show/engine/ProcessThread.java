/*
 * Runs the native Process step on a worker thread for FaceLibBridge.processAsync, then gives the
 * listener, if any, the same Bitmap object. The listener is invoked on this worker thread, not on
 * the caller's thread.
 */
package com.arcsoft.show.engine;

import android.graphics.Bitmap;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;

class ProcessThread extends Thread {

	final FaceLibBridge owner;

	private final Engine.OnProcessListener callback;

	private final int[] facePoints;

	private final int[] orientation;

	private final int[] outlinePoints;

	private final int op;

	private final String path;

	ProcessThread(FaceLibBridge that, Bitmap bmp, int op, String path,
			int[] facePoints, int[] orientation, int[] outlinePoints,
			Engine.OnProcessListener callback) {
		this.owner = that;

		this.bitmap = bmp;
		this.callback = callback;
		this.op = op;
		this.path = path;
		this.facePoints = facePoints;
		this.orientation = orientation;
		this.outlinePoints = outlinePoints;
	}

	private final Bitmap bitmap;

	@Override
	public void run() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Processing type is fixed at 1, and the path given to the constructor is forwarded to the
		// native call.
		FlawlessFaceLib.Process(bitmap, 1, op, path, facePoints, orientation,
				outlinePoints, true, null, null, 0);
		if (null != callback) {
			callback.onProcessed(bitmap);
		}
	}

}

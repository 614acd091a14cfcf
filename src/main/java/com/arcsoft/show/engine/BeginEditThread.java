/*
 * Runs the native BeginEdit step on a worker thread so the caller is not blocked, then hands the
 * same Bitmap object to the listener from that worker thread. FaceLibBridge.beginEditAsync creates
 * and starts one per call.
 */
package com.arcsoft.show.engine;

import android.graphics.Bitmap;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;

class BeginEditThread extends Thread {

	private final Bitmap bitmap;

	private final Engine.OnProcessListener callback;

	private final int[] facePoints;

	final FaceLibBridge owner;

	private final int[] orientation;

	private final int[] outlinePoints;

	private final int op;

	private final String path;

	BeginEditThread(FaceLibBridge that, Bitmap bmp, int op, String path,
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

	@Override
	public void run() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Processing type is fixed at 1 and the last flag at false, the same values the
		// synchronous beginEdit path passes.
		FlawlessFaceLib.BeginEdit(bitmap, 1, op, path, facePoints, orientation,
				outlinePoints, true, null, null, 0, false);
		if (null != callback) {
			callback.onProcessed(bitmap);
		}
	}

}

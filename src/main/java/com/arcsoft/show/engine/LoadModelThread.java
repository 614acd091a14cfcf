/*
 * Loads a style's model and applies it to a bitmap on a worker thread, optionally caching the
 * result before notifying the listener. The style's param string is the path argument of both
 * native calls, and modelOrientIndex serves both as the model index and as the orientation value.
 */
package com.arcsoft.show.engine;

import android.graphics.Bitmap;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;

class LoadModelThread extends Thread {

	private final Bitmap bitmap;

	private final Engine.OnProcessListener callback;

	private final int[] facePoints;

	final Style style;

	private final int[] outlinePoints;

	private final int[] pixels;

	private final int modelOrientIndex;

	private final boolean tryCache;

	private final String model;

	LoadModelThread(Style style, String model, boolean tryCache,
			int modelOrientIndex, Bitmap bitmap, int[] facePoints,
			int[] outlinePoints, int[] pixels, Engine.OnProcessListener callback) {
		this.style = style;

		this.bitmap = bitmap;
		this.callback = callback;
		this.outlinePoints = outlinePoints;
		this.facePoints = facePoints;
		this.pixels = pixels;
		this.modelOrientIndex = modelOrientIndex;
		this.tryCache = tryCache;
		this.model = model;
	}

	@Override
	public void run() {
		FlawlessFaceLib.LoadModel(this.style.param, this.model, this.tryCache,
				this.modelOrientIndex);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		FlawlessFaceLib.Process(bitmap, 1, this.modelOrientIndex,
				this.style.param, this.facePoints, this.outlinePoints,
				this.pixels, true, null, null, 0);
		// Caching comes after Process, so the style's cache receives the bitmap as it stands once
		// the native call has run, before the listener sees it.
		if (this.style.cacheable) {
			this.style.saveCache(bitmap);
		}
		if (null != callback) {
			callback.onProcessed(bitmap);
		}
	}
}

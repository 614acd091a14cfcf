/*
 * Thin wrapper over the static native face library: each method forwards its arguments to one
 * native call, so edit state lives on the native side and is shared by every instance. Calls that
 * take a Bitmap do nothing when it is null. The two async variants start a new worker thread per
 * call, and their listener runs on that thread.
 */
package com.arcsoft.show.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrirel.FlawlessFace.FlawlessFaceLib;

class FaceLibBridge {

	/**
	 * Initializes the native library only while the static bIntial flag is false, so building
	 * several bridges does not reinitialize it; after FlawlessFaceLib.FreeLib clears the flag, the
	 * next construction initializes again.
	 */
	FaceLibBridge(Context ctx) {
		if (!FlawlessFaceLib.bIntial) {
			FlawlessFaceLib.InitLib(ctx.getAssets());
		}
	}

	String baseString(byte[] data) {
		return null;
	}

	void loadImage(Bitmap bmp, int[] facePoints, int[] orientation,
			int[] outlinePoints, byte[] output) {
		FlawlessFaceLib.LoadImage(bmp, facePoints, orientation, outlinePoints,
				output, true);
	}

	void getOutline(int viewWidth, int viewHeight, byte[] base, int[] points,
			int[] outline, boolean useOutline) {
		FlawlessFaceLib.GetOutLine(viewWidth, viewHeight, base, points,
				outline, useOutline);
	}

	void setFaceRect(byte[] base, long handle, int documentHeight,
			int documentWidth, int left, int right) {
		FlawlessFaceLib.SetFaceRect(base, handle, documentHeight, documentWidth,
				left, right);
	}

	void loadModel(String path, String alias, boolean tryCache, int orient) {
		FlawlessFaceLib.LoadModel(path, alias, tryCache, orient);
	}

	String saveModel() {
		return FlawlessFaceLib.SaveModel();
	}

	void process(Bitmap bmp, int op, String path, int[] facePoints,
			int[] orientation, int[] outlinePoints) {
		// A null bitmap skips the native call, and neither a result nor an error reaches the
		// caller.
		if (bmp != null) {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// The native call receives a processing type of 1 and null as its path argument.
			FlawlessFaceLib.Process(bmp, 1, op, null, facePoints, orientation,
					outlinePoints, true, null, null, 0);
		}
	}

	void processAsync(Bitmap bmp, int op, String path, int[] facePoints,
			int[] orientation, int[] outlinePoints,
			Engine.OnProcessListener callback) {
		if (bmp != null) {
			// Each call starts its own ProcessThread and returns at once; nothing waits for or
			// tracks the thread.
			new ProcessThread(this, bmp, op, path, facePoints, orientation,
					outlinePoints, callback).start();
		}
	}

	/**
	 * 设置发型
	 * @param path
	 * @param action
	 * @param bsi
	 * @param i
	 * @param en
	 */
	void setHairStyle(String path, String action, String bsi, long i, boolean en) {
		// The nested checks let the native call run only when path, action and bsi are all
		// non-null and non-empty; otherwise the request is dropped without notice.
		if (path != null && path.length() != 0) {
			if (action != null && action.length() != 0) {
				if (bsi != null && bsi.length() != 0) {
					FlawlessFaceLib.SetHairStyle(path, action, bsi, i, en);
				}
			}
		}
	}

	/**
	 * 获取头发控制点
	 * @param i
	 */
	void getHairPoints(int[] i) {
		FlawlessFaceLib.GetHairPoints(i);
	}

	/**
	 * 开始编辑
	 * @param bmp
	 * @param op
	 * @param path
	 * @param facePoints
	 * @param orientation
	 * @param outlinePoints
	 */
	void beginEdit(Bitmap bmp, int op, String path, int[] facePoints,
			int[] orientation, int[] outlinePoints) {
		if (bmp != null) {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			FlawlessFaceLib.BeginEdit(bmp, 1, op, null, facePoints, orientation,
					outlinePoints, true, null, null, 0, false);
		}
	}

	/**
	 * 开始编辑，异步
	 * @param bmp
	 * @param b
	 * @param path
	 * @param points
	 * @param result
	 * @param callback
	 * @param listener
	 */
	void beginEditAsync(Bitmap bmp, int b, String path, int[] points,
			int[] result, int[] callback, Engine.OnProcessListener listener) {
		if (bmp != null) {
			new BeginEditThread(this, bmp, b, path, points, result, callback,
					listener).start();
		}
	}

	void adjust(Bitmap bmp, int[] pos) {
		if (bmp != null) {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			FlawlessFaceLib.Adjust(bmp, pos);
		}
	}

	void adjustPoint(Bitmap bmp, int i, int n, int w, int h, int[] pixel,
			boolean en) {
		if (bmp != null) {
			int bw = bmp.getWidth();
			int bh = bmp.getHeight();
			FlawlessFaceLib.AdjustPoint(bmp, i, n, w, h, pixel, en);
		}
	}

	void endEditHair() {
		FlawlessFaceLib.EndEditHair();
	}
}

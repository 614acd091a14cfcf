/*
 * Converts rectangles between camera driver coordinates, spanning -1000 to 1000 on each axis, and
 * view coordinates from 0 to the view size, applying mirroring and display orientation. Setters
 * only mark the cached forward and inverse matrices dirty, and both mapping methods rebuild them
 * lazily through updateMatrix. Until setSize gives positive dimensions, mapping leaves the rect
 * untouched and returns false.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class MAreaMatrix {
	
	private static final String TAG = MAreaMatrix.class.getSimpleName();

	private Matrix transformMatrix = null;  //Conversion from camera driver coordinates to UI coordinates
	private Matrix inverseMatrix = null;    //Conversion from UI coordinates to camera driver coordinates, this is the inverse of transformMatrix
	private int width = 0;
	private int height = 0;
	private int orientation = 0;
	private boolean mirror = false;
	private boolean dirty = false;
	
	public MAreaMatrix() {
		super();
		transformMatrix = new Matrix();
		inverseMatrix = new Matrix();
	}
	
	@Override
	public String toString() {
		return new String("MAreaMatrix: " +
				" w= " + width + 
				" h= " + height +
				" ori= " + orientation +
				" mirror= " + mirror);
	}

	public void setMirror(boolean value) {
		if (mirror != value) {
			mirror = value;
			dirty = true;
		}
	}

	public boolean getMirror() {
		return mirror;
	}
	
	public void setOrientation(int value) {
		if (orientation != value) {
			orientation = value;
			dirty = true;
		}
	}

	public int getOrientation(){
		return orientation;
	}
	
	public void setSize(int w, int h) {
		if (width != w || height != h) {
			width = w;
			height = h;
			dirty = true;
		}
	}

	/**
	 * Maps a view rectangle to driver coordinates. It scales the rectangle about its center, caps
	 * it at the view size, clamps it inside the view, then applies the inverse matrix. With view
	 * 1080x1920, orientation 0, and a 100-wide rect centered at x 540 scaled by 2, left becomes
	 * 440 and maps to about -185.
	 */
	public boolean mapRectScaled(Rect rect, float scale) { 
		boolean ok = false;
		if (rect != null &&
			updateMatrix()) {
			ok = true;
			int centerX = (rect.left + rect.right) / 2;
			int centerY = (rect.top + rect.bottom) / 2;
			int rectW = (int) (rect.width() * scale);
			int rectH = (int) (rect.height() * scale);
			if (rectW > width) rectW = width;
			if (rectH > height) rectH = height;
			int left = clamp(centerX - rectW / 2, 0, width - rectW);
			int top = clamp(centerY - rectH / 2, 0, height - rectH);
			RectF rectF = new RectF(left, top, left + rectW, top + rectH);
			inverseMatrix.mapRect(rectF);
			roundRect(rectF, rect);
		}
		return ok;
	}
	
	/**
	 * Maps a driver rectangle to view coordinates, capping each side at 1000 before clamping and
	 * transforming.
	 */
	public boolean mapRect(Rect rect) {
		boolean ok = false;
		if (rect != null &&
			updateMatrix()) {
			ok = true;
			int centerX = (rect.left + rect.right) / 2;
			int centerY = (rect.top + rect.bottom) / 2;
			int rectW = rect.width();
			int rectH = rect.height();
			if (rectW > 1000) rectW = 1000;
			if (rectH > 1000) rectH = 1000;
			int left = clamp(centerX - rectW / 2, -1000, 2000 - rectW);
			int top = clamp(centerY - rectH / 2, -1000, 2000 - rectH);
			RectF rectF = new RectF(left, top, left + rectW, top + rectH);
			transformMatrix.mapRect(rectF);
			roundRect(rectF, rect);
		}
		return ok;
	}
	
	/**
	 * Resets both matrices, rebuilds the forward one, then inverts it into the inverse, so the two
	 * always describe the same settings.
	 */
	private boolean updateMatrix() {
		boolean ok = true;
		if (width > 0 && height > 0) {
			if (dirty) {
				transformMatrix.reset();
				inverseMatrix.reset();
				buildMatrix(transformMatrix, mirror, orientation, width, height);
				transformMatrix.invert(inverseMatrix);
		        dirty = false;
			}
		} else {
			ok = false;
		}
		return ok;
	}
	
	public static int clamp(int x, int min, int max) {
		if (x > max) return max;
        if (x < min) return min;
        return x;
	}
	
	public static void logRect(RectF r, String msg) {
		Log.v(TAG, String.valueOf(msg) + "=(" + r.left + "," + r.top
				+ "," + r.right + "," + r.bottom + ")");
	}

	/**
	 * Math.round rounds halves up, so -185.19 becomes -185.
	 */
	public static void roundRect(RectF f, Rect r) {
		r.left = Math.round(f.left);
		r.top = Math.round(f.top);
		r.right = Math.round(f.right);
		r.bottom = Math.round(f.bottom);
	}
	
	/**
	 * Order matters: mirror and rotate about the driver origin, then scale and move to the view
	 * center. With orientation 0 and view 1080x1920, (-1000,-1000) lands at (0,0) and (1000,1000)
	 * at (1080,1920).
	 */
	public static void buildMatrix(Matrix matrix, boolean mirror, 
			int displayOrientation, int viewWidth, int viewHeight) {
		
		// Mirror horizontally if requested.
		matrix.setScale(mirror ? -1 : 1, 1);
		
		// Rotate by the display orientation.
		matrix.postRotate(displayOrientation);
		
		// Camera driver coordinates range from (-1000, 1000). UI coordinates range from (0, 0) to (width, height).
		matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);

		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
	}
}

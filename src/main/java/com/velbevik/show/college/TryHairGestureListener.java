/*
 * Edits the try-hair image in response to gestures. Each scroll or touch maps the screen point
 * into face-bitmap coordinates and has the Engine process a region of the activity's copyBitmap in
 * place. The bitmap then goes back to the face view, which redraws. Both callbacks return false
 * without editing while applying is set.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.widget.HairGestureDetector;

class TryHairGestureListener implements HairGestureDetector.OnHairGestureListener {

	final CollegeTryHairActivity activity;

	TryHairGestureListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (activity.applying) {
			return false;
		}

		// A fresh 256-element array is handed to setLandmarks and then passed to
		// processBitmapRegion.
		int[] landmarks = new int[256];
		Engine.getInstance().setLandmarks(landmarks);
		// Raw screen coordinates minus the face rectangle's origin, divided by the face scale,
		// give bitmap pixels. For example, raw x 500, left 100 and scale 2 give xi 200.
		float xf = e2.getRawX() - activity.faceView.getFaceRect().left;
		float yf = e2.getRawY() - activity.faceView.getFaceRect().top;
		int xi = (int) (xf / activity.faceView.getFaceScale());
		int yi = (int) (yf / activity.faceView.getFaceScale());
		// The scroll distances are scaled the same way and negated; distanceX 10 at scale 2 gives
		// rx -5.
		int rx = -(int) (distanceX / activity.faceView.getFaceScale());
		int ry = -(int) (distanceY / activity.faceView.getFaceScale());
		// The region is processed in place on copyBitmap, which is then pushed back to the view.
		Engine.getInstance().processBitmapRegion(activity.copyBitmap, xi, yi, rx, ry, landmarks, true);

		if (activity.faceView != null) {
			activity.faceView.setFaceBitmap(activity.copyBitmap);
		}

		// invalidate makes the face view redraw with the updated bitmap.
		activity.faceView.invalidate();

		return true;
	}

	@Override
	public boolean onTouch(MotionEvent e) {
		if (activity.applying) {
			return false;
		}

		int[] landmarks = new int[256];
		Engine.getInstance().setLandmarks(landmarks);
		float xf = e.getRawX() - activity.faceView.getFaceRect().left;
		float yf = e.getRawY() - activity.faceView.getFaceRect().top;
		int xi = (int) (xf / activity.faceView.getFaceScale());
		int yi = (int) (yf / activity.faceView.getFaceScale());
		// A single touch processes the point with zero offsets and false as the last argument,
		// unlike a scroll.
		Engine.getInstance().processBitmapRegion(activity.copyBitmap, xi, yi, 0, 0, landmarks, false);

		if (activity.faceView != null) {
			activity.faceView.setFaceBitmap(activity.copyBitmap);
		}

		activity.faceView.invalidate();

		return true;
	}

}

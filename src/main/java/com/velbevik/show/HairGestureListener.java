/*
 * Turns taps and drags on the face view into engine edits of the result bitmap, but only after a
 * template has been applied. Each edit redraws the face view and saves the face points.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.widget.HairGestureDetector;

class HairGestureListener implements HairGestureDetector.OnHairGestureListener {
	final HairActivity activity;

	HairGestureListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(MotionEvent e) {
		if (activity.colorBarFlag) {
			// A fresh zeroed array is passed to the engine; the check below passes only if the
			// call wrote a nonzero value into one of the first five slots.
			int[] points = new int[256];
			Engine.getInstance().setLandmarks(points);
			if (points[0] != 0 || points[1] != 0 || points[2] != 0 || points[3] != 0 || points[4] != 0) {

				// Screen coordinates become bitmap coordinates: with rawX 300, a face rect left of
				// 100 and a scale of 2.0, startX is 100.
				int startX = (int) ((e.getRawX() - activity.faceView.getFaceRect().left) / activity.faceView
						.getFaceScale());
				int startY = (int) ((e.getRawY() - activity.faceView.getFaceRect().top) / activity.faceView
						.getFaceScale());
				Engine.getInstance().processBitmapRegion(activity.resultBitmap, startX, startY, 0, 0, points, false);
				if (activity.faceView != null) {
					activity.faceView.setFaceBitmap(activity.resultBitmap);
				}
				activity.saveFacePoints();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (activity.colorBarFlag) {
			int[] points = new int[256];
			Engine.getInstance().setLandmarks(points);
			if (points[0] != 0 || points[1] != 0 || points[2] != 0 || points[3] != 0 || points[4] != 0) {

				int startX = (int) ((e2.getRawX() - activity.faceView.getFaceRect().left) / activity.faceView
						.getFaceScale());
				int startY = (int) ((e2.getRawY() - activity.faceView.getFaceRect().top) / activity.faceView
						.getFaceScale());
				// The scroll distance is scaled the same way and then negated: distanceX 10 at
				// scale 2.0 gives x = -5.
				int x = -(int) (distanceX / activity.faceView.getFaceScale());
				int y = -(int) (distanceY / activity.faceView.getFaceScale());
				Engine.getInstance().processBitmapRegion(activity.resultBitmap, startX, startY, x, y, points, true);
				if (activity.faceView != null) {
					activity.faceView.setFaceBitmap(activity.resultBitmap);
				}
				activity.saveFacePoints();
				return true;
			}
		}

		return false;
	}
}

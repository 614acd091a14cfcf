package com.velbevik.show.mosaic;

import android.view.MotionEvent;

/**
 * Geometry of a two-finger gesture for ImageEventHandler: the distance between the fingers and
 * the angle (degrees) of the line joining them.
 */
class PointsCaculation {

	static double distance(float x1, float y1, float x2, float y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	static double pointerDistance(MotionEvent event) {
		return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}

	static double pointerAngle(MotionEvent event) {
		return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}

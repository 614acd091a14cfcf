/*
 * A rectangle paired with a weight, with value equality and an in-place reset.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

public class MArea {
	
	/**
	 * Range for weight; the constructor does not enforce it.
	 */
	public static final int MIN_WEIGHT = 1;
	public static final int MAX_WEIGHT = 1000;
	
	public Rect rect;
    public int weight;
    
	public MArea(Rect rect_, int weight_) {
		super();
		rect = rect_;
		weight = weight_;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if ((o != null) && (o instanceof MArea)) {
			MArea m = (MArea) o;
			// Two null rects count as equal.
			ret = ((rect == null) ? (m.rect == null) : rect.equals(m.rect)) && (weight == m.weight);
		}
		return ret;
	}

	/**
	 * Empties the shared Rect object in place, so other holders see it cleared. Weight 0 lies
	 * below MIN_WEIGHT.
	 */
	public void clear() {
		weight = 0;
		if (rect != null) {
			rect.set(0, 0, 0, 0);
		}
	}
	
	@Override
	public String toString() {
		return new String("MArea: " +
				rect + " weight= " + weight);
	}
}

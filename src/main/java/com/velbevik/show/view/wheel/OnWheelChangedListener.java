package com.velbevik.show.view.wheel;

/**
 * Told when the wheel's current item changes, while scrolling or from code.
 */
public interface OnWheelChangedListener {
	/**
	 * oldValue and newValue are item indexes, not the items' values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

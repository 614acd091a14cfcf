package com.velbevik.show.view.wheel;

/**
 * Told when the user starts turning the wheel and when it has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	/**
	 * This comes once per turn, after the wheel has settled exactly on an item.
	 */
	void onScrollingFinished(WheelView wheel);
}

package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * Ends a drag: when the drag swapped the mode (true), the new current mode, slot 1, is requested.
 */
class ModeSwitcherSlideListener implements Animation.AnimationListener {

	final ModeSwitcher switcher;
	private final boolean swapped;

	ModeSwitcherSlideListener(ModeSwitcher switcher, boolean swapped) {
		this.switcher = switcher;
		this.swapped = swapped;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A drag that did not swap ends silently. modes[1] is read only now, when the animation
		// ends.
		if (swapped && switcher.listener != null) {
			switcher.listener.onCommand(117571661, switcher.modes[1]);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

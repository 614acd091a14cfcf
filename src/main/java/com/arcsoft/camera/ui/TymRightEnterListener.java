package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * The right image stays shown; the left (show) listener clears the flag and notifies.
 */
class TymRightEnterListener implements Animation.AnimationListener {

	final SwitchAnimation1 owner;

	TymRightEnterListener(SwitchAnimation1 owner) {
		this.owner = owner;
	}

	/**
	 * Left empty so that only the left listener clears the flag and notifies, exactly once.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * The centre image stays shown; the left (show) listener clears the flag and notifies.
 */
class TymCenterShowListener implements Animation.AnimationListener {

	final SwitchAnimation1 owner;

	TymCenterShowListener(SwitchAnimation1 owner) {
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

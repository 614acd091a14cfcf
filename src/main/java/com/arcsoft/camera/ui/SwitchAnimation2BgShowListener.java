package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * The backdrop fade needs nothing at its end; the centre show listener finishes the close.
 */
class SwitchAnimation2BgShowListener implements Animation.AnimationListener {

	final SwitchAnimation2 owner;

	SwitchAnimation2BgShowListener(SwitchAnimation2 owner) {
		this.owner = owner;
	}

	/**
	 * Empty on purpose, so that finishing the close is left to the centre show listener alone.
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

package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * The bottom image stays shown; the top listener clears the animating flag and notifies.
 */
class SwitchBottomEnterListener implements Animation.AnimationListener {

	final SwitchAnimation owner;

	SwitchBottomEnterListener(SwitchAnimation owner) {
		this.owner = owner;
	}

	/**
	 * Left empty so that the flag is cleared and the notification sent once, by the top listener.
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

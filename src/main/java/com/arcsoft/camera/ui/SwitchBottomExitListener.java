/*
 * When the bottom image's exit animation ends, hides that image of the shared SwitchAnimation.
 * Start and repeat callbacks do nothing.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchBottomExitListener implements Animation.AnimationListener {

	final SwitchAnimation switchAnimation;
	
	@Override
	public void onAnimationEnd(Animation animation) {

		// GONE also removes the image from layout, not only from drawing.
		this.switchAnimation.bottomImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	SwitchBottomExitListener(SwitchAnimation switchAnimation_)
	{
		this.switchAnimation = switchAnimation_;
	}
}

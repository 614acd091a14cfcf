/*
 * When the top image's exit animation ends, clears the animating flag, hides the top image and, if
 * a base is set, sends it event 117571664.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchTopExitListener implements Animation.AnimationListener {

	final SwitchAnimation switchAnimation;
	
	@Override
	public void onAnimationEnd(Animation animation) {

		this.switchAnimation.animating = false;
		this.switchAnimation.topImage.setVisibility(View.GONE);
		
		// With no base, only the flag and the visibility change.
		if (this.switchAnimation.base != null)
		{
			this.switchAnimation.base.handleEvent(117571664, null);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	SwitchTopExitListener(SwitchAnimation switchAnimation_)
	{
		this.switchAnimation = switchAnimation_;
	}
}

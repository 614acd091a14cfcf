/*
 * When the top image's enter animation ends, clears the SwitchAnimation's animating flag and, if a
 * base is set, sends it event 117571663.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;

class SwitchTopEnterListener implements Animation.AnimationListener {

	final SwitchAnimation switchAnimation;
	
	@Override
	public void onAnimationEnd(Animation animation) {

		// Cleared before notifying base, so code run from handleEvent already sees animating as
		// false.
		this.switchAnimation.animating = false;
		
		if (this.switchAnimation.base != null)
		{
			this.switchAnimation.base.handleEvent(117571663, null);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	SwitchTopEnterListener(SwitchAnimation switchAnimation_)
	{
		this.switchAnimation = switchAnimation_;
	}
}

/*
 * When its animation ends, this listener clears the SwitchAnimation1 animating flag and hides
 * leftImage. If base is set, it also sends event 117571664, which equals UIGlobalDef.MSG_07020050.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchAnimation1HideListener implements Animation.AnimationListener {

	final SwitchAnimation1 switcher;

	SwitchAnimation1HideListener(SwitchAnimation1 switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		switcher.animating = false;
		switcher.leftImage.setVisibility(View.GONE);
		if (switcher.base != null){
			switcher.base.handleEvent(117571664, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

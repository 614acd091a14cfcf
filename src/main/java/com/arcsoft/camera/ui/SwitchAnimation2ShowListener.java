/*
 * When the inner image's show animation ends, this listener clears the SwitchAnimation2 animating
 * flag. If base is non-null, it also sends event 117571663, which equals UIGlobalDef.MSG_0702004F.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;

class SwitchAnimation2ShowListener implements Animation.AnimationListener {

	final SwitchAnimation2 switcher;

	SwitchAnimation2ShowListener(SwitchAnimation2 switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		switcher.animating = false;
		if (switcher.base != null) {
			switcher.base.handleEvent(117571663, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

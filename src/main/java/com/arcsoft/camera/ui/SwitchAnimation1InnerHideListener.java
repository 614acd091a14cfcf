/*
 * When its animation ends, this listener sets the SwitchAnimation1 centerImage to GONE, so the
 * image neither draws nor takes layout space; its other callbacks are empty.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchAnimation1InnerHideListener implements Animation.AnimationListener {

	final SwitchAnimation1 switcher;

	SwitchAnimation1InnerHideListener(SwitchAnimation1 switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		switcher.centerImage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

package com.arcsoft.camera.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * End listener for the SwitchAnimation2 hide run, attached to its center fade. At start it clears
 * the backdrop and hides the outer ring. At end it hides the inner and rotating images, clears
 * animating and notifies base.
 */
class SwitchAnimation2HideListener implements Animation.AnimationListener {

	final SwitchAnimation2 switcher;

	SwitchAnimation2HideListener(SwitchAnimation2 switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		switcher.innerImage.setVisibility(View.GONE);
		switcher.rotateImage.setVisibility(View.GONE);
		switcher.animating = false;
		if (switcher.base != null){
			switcher.base.handleEvent(117571664, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Alpha 0 makes the backdrop fully transparent; playShowAnimation restores the opaque
		// color.
		int bgColor = Color.argb(0x00, 0x00, 0x00, 0x00);
		switcher.backdrop.setBackgroundColor(bgColor);
		switcher.outerRing.setVisibility(View.GONE);
	}

}

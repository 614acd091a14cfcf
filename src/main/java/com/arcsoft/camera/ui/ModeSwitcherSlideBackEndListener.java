package com.arcsoft.camera.ui;

import android.view.animation.Animation;

/**
 * When the label is back after the left swap, the new current mode, slot 1, is requested.
 */
class ModeSwitcherSlideBackEndListener implements Animation.AnimationListener {

	final ModeSwitcherLeftSlideListener slide;

	ModeSwitcherSlideBackEndListener(ModeSwitcherLeftSlideListener slide) {
		this.slide = slide;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// modes[1] is read only when the animation ends, so it must hold the new mode by then.
		// Nothing is sent without a listener.
		if (slide.switcher.listener != null) {
			slide.switcher.listener.onCommand(117571661, slide.switcher.modes[1]);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

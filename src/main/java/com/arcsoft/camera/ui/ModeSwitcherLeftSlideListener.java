/*
 * Runs when the left slide-out animation ends: it swaps in the left-hand mode, then animates the
 * label back into place from the switcher's left edge.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ModeSwitcherLeftSlideListener implements Animation.AnimationListener {

	final ModeSwitcher switcher;

	ModeSwitcherLeftSlideListener(ModeSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		switcher.swapLeftMode();

		// re-display
		TranslateAnimation slideBack = new TranslateAnimation(-switcher.modeLabel.getLeft(), 0, 0, 0);
		// A start offset of -getLeft() draws the label flush with the left edge, so with left =
		// 120 it travels 120 px back to its place over 200 ms.
		slideBack.setDuration(200);
		slideBack.setAnimationListener(new ModeSwitcherSlideBackEndListener(this));

		switcher.modeLabel.startAnimation(slideBack);
	}

}

/*
 * Runs when the right slide-out animation ends: it swaps in the right-hand mode, then animates the
 * label back into place from the switcher's right edge.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ModeSwitcherRightSlideListener implements Animation.AnimationListener {

	final ModeSwitcher switcher;

	ModeSwitcherRightSlideListener(ModeSwitcher switcher) {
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

		switcher.swapRightMode();

		// re-display
		TranslateAnimation slideBack = new TranslateAnimation(switcher.getWidth() - switcher.modeLabel.getRight(), 0, 0,
				0);
		// A start offset of width minus right puts the label's right edge on the switcher's right
		// edge, so with width 720 and right 600 it slides 120 px back over 200 ms.
		slideBack.setDuration(200);
		slideBack.setAnimationListener(new ModeSwitcherSlideRestoreEndListener(this));

		switcher.modeLabel.startAnimation(slideBack);
	}

}

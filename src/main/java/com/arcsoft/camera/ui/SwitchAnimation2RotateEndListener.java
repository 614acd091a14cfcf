package com.arcsoft.camera.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * When the ring has turned, the centre and outer fades start; the centre set carries the hide
 * listener that clears the splash.
 */
class SwitchAnimation2RotateEndListener implements Animation.AnimationListener {

	final SwitchAnimation2 switcher;
	private final AnimationSet centerSet;
	private final AnimationSet outerSet;

	SwitchAnimation2RotateEndListener(SwitchAnimation2 switcher, AnimationSet centerSet, AnimationSet outerSet) {
		this.switcher = switcher;
		this.centerSet = centerSet;
		this.outerSet = outerSet;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both sets start in the same frame once the ring has turned. The splash is cleared later
		// by the listener that centerSet carries.
		switcher.innerImage.startAnimation(centerSet);
		switcher.outerRing.startAnimation(outerSet);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

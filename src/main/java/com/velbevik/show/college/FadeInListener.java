package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the bottom bar's fade-in on leaving the key-point adjustment: both bars are shown again.
 */
class FadeInListener implements Animation.AnimationListener {
	final CollegeTryActivity activity;

	FadeInListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both bars become visible only once the animation has ended; start and repeat do nothing.
		activity.titleBar.setVisibility(View.VISIBLE);
		activity.bottomLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

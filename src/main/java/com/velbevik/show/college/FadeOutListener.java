package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the bottom bar's fade-out on entering the key-point adjustment: the bars go, fine-tuning
 * starts and the workspace slides up.
 */
class FadeOutListener implements Animation.AnimationListener {
	final CollegeTryActivity activity;

	FadeOutListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The title bar is INVISIBLE and keeps its space, while the bottom bar is GONE and frees
		// its space before the workspace slides up.
		activity.titleBar.setVisibility(View.INVISIBLE);
		activity.bottomLayout.setVisibility(View.GONE);
		activity.startFinetune();
		activity.workspace.startAnimation(activity.bottomSlideUp);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

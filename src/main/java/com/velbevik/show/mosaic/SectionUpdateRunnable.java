package com.velbevik.show.mosaic;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Listener of the animation that slides the bottom bar up: tab clicks are ignored while it runs;
 * at its end the bar is pinned at the parent's bottom with no margin, so the template strip shows,
 * and the open category's templates are listed.
 */
class SectionUpdateRunnable implements Animation.AnimationListener {

	final PuzzleActivity activity;

	SectionUpdateRunnable(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.bottomLayout.getLayoutParams());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 0);
		activity.bottomLayout.setLayoutParams(params);
		activity.bottomLayout.clearAnimation();
		activity.animating = false;
		activity.setTemplatesAfterAnim(activity.selectedTemplateId);
	}
}

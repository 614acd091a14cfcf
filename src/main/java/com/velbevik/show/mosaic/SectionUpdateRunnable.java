package com.velbevik.show.mosaic;

import android.view.animation.Animation;

/**
 * Listener of the animation that slides the bottom bar up: tab clicks are ignored while it runs;
 * at its end the bar is pinned at the parent's bottom with no margin, so the template strip shows,
 * and the open category's templates are listed.
 */
class SectionUpdateRunnable extends BottomMarginAnimationListener {

	SectionUpdateRunnable(PuzzleActivity activity) {
		super(activity, 0);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		activity.animating = false;
		activity.setTemplatesAfterAnim(activity.selectedTemplateId);
	}
}

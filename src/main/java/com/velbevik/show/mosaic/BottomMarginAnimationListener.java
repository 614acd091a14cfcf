/*
 * Once an animation ends, pins the activity's bottom layout to the parent's bottom edge with a
 * negative bottom margin, so the layout rests pushed down by the given margin.
 */
package com.velbevik.show.mosaic;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class BottomMarginAnimationListener implements Animation.AnimationListener {

	final PuzzleActivity activity;
	private final int bottomMargin;

	BottomMarginAnimationListener(PuzzleActivity activity, int btnMargin) {
		this.activity = activity;
		bottomMargin = btnMargin;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.bottomLayout.getLayoutParams());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, -bottomMargin);
		activity.bottomLayout.setLayoutParams(params);
		// Clears the finished animation after the new params are set, so that only the layout
		// params position the view from now on.
		activity.bottomLayout.clearAnimation();
	}

}

/*
 * Runs when an animation ends: hides the title and bottom bars, gives the workspace a weight-1
 * layout with the given bottom margin, then starts the fade-in animations on both bars.
 */
package com.velbevik.show;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

class BeautyBottomHideListener implements AnimationListener {
	final BeautyActivity activity;
	private final int marginBottom;
	
	BeautyBottomHideListener(BeautyActivity activity, int marginBottom) {
		this.activity = activity;
		this.marginBottom = marginBottom;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.titleBar.setVisibility(View.INVISIBLE);
		activity.bottomLayout.setVisibility(View.INVISIBLE);
		// The cast picks the LinearLayout.LayoutParams constructor that copies only width and
		// height, so any earlier weight and margins are dropped and set again below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) activity.workspaceLayout.getLayoutParams());
		params.weight = 1;
		params.setMargins(0, 0, 0, marginBottom);
		activity.workspaceLayout.setLayoutParams(params);
		// Drops the finished animation from the workspace so its transformation no longer applies
		// over the new layout.
		activity.workspaceLayout.clearAnimation();
		activity.titleBar.startAnimation(activity.titleFadeInAnim);
		activity.bottomLayout.startAnimation(activity.bottomFadeInAnim);
	}
}

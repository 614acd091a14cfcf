/*
 * Runs when an animation ends: removes the title bar from the layout, resizes the workspace with
 * the given bottom margin, then opens whichever editing tool is pending.
 */
package com.velbevik.show;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

class BeautyBottomShowListener implements AnimationListener {
	final BeautyActivity activity;
	private final int marginBottom;
	
	BeautyBottomShowListener(BeautyActivity activity, int marginBottom) {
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
		activity.titleBar.setVisibility(View.GONE);
		// As in the hide listener, the cast copies only width and height, so weight and margins
		// are set afresh here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) activity.workspaceLayout.getLayoutParams());
		params.weight = 1;
		params.setMargins(0, 0, 0, marginBottom);
		activity.workspaceLayout.setLayoutParams(params);
		activity.workspaceLayout.clearAnimation();
		
		// Key-point mode wins over pendingIntensity; 1 calls applySkinBeautify and selects tab 0,
		// 2 calls applyFaceSlimming and selects tab 2, and any other value does nothing more.
		if(activity.keyPointMode) {
			activity.adjustTipBar.show();
			
		} else if(activity.pendingIntensity == 1) {
			activity.applySkinBeautify();
			// The default only fills a null choice, so a later pass reopens the feature chosen
			// before.
			if (activity.selectedFeature == null) activity.selectedFeature = "SkinSoften";
			activity.selectFeature(0, activity.selectedFeature);
			activity.beautyBottomBar.setBeautyBottomItemState(activity.selectedFeature);
			
		} else if(activity.pendingIntensity == 2) {
			activity.applyFaceSlimming();
			if (activity.secondSelectedFeature == null) activity.secondSelectedFeature = "TZone";
			activity.selectFeature(2, activity.secondSelectedFeature);
			activity.beautyBottomBar.setBeautyBottomItemState(activity.secondSelectedFeature);
		}
	}
}

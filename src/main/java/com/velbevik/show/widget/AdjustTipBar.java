/*
 * Shows and hides a tip bar: making it visible starts an animation on its adjust_tip child, and
 * hiding it clears that animation before the bar goes GONE.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.velbevik.show.R;

/**
 * 自动校正提示
 *
 */
public class AdjustTipBar extends FrameLayout {
	
	
	public AdjustTipBar(Context context) {
		this(context, null);
	}
	
	public AdjustTipBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void show() {
		// isShown() is false whenever this view or any ancestor is not visible, so show() can run
		// again while the bar is VISIBLE under a hidden parent, which restarts the animation.
		if (!isShown()) {
			setVisibility(View.VISIBLE);
			
			startTipAnimation();
		}
	}
	
	public void hide() {
		// If an ancestor is hidden, isShown() is false, so this call leaves the bar VISIBLE and
		// its animation running.
		if (isShown()) {
			stopTipAnimation();
			
			setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 开始动画
	 */
	private void startTipAnimation() {
		
		View adjustTip = findViewById(R.id.adjust_tip);
		if (adjustTip != null) {
			// A new Animation is loaded from resources on every call, so each show starts from the
			// beginning.
			adjustTip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.adjust_tip));
		}
	}
	
	/**
	 * 停止动画
	 */
	private void stopTipAnimation() {
		
		View adjustTip = findViewById(R.id.adjust_tip);
		if (adjustTip != null) {
			adjustTip.clearAnimation();
		}
	}

}

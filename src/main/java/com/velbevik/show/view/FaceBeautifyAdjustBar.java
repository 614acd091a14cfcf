/*
 * Horizontal bar that can slide a target view to the left edge, the center or the right edge of a
 * RelativeLayout container, with a listener interface for the three positions. Each slide first
 * gives the target new RelativeLayout params that anchor it at its destination. It then runs a 200
 * ms TranslateAnimation from the old offset back to zero, so the target appears to move from where
 * it was.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FaceBeautifyAdjustBar extends LinearLayout {
	
	private View target;
	private RelativeLayout container;

	/**
	 * The mode constants hold the values 1, 2 and 3, and mode starts as MODE_CENTER.
	 */
	static final int MODE_LEFT = 1;
	static final int MODE_CENTER = 1 << 1;
	static final int MODE_RIGHT = 3;

	int mode = MODE_CENTER;
	AdjustBarListener listener;
	
	public FaceBeautifyAdjustBar(Context context) {
		super(context);
	}

	public FaceBeautifyAdjustBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AdjustBarListener listener) {
		this.listener = listener;
	}
	
	private void slideFromLeft() {
		// The new params carry no alignment rule, so the target lands at the container's left. The
		// animation starts from the target's old left offset.
		TranslateAnimation transleft = new TranslateAnimation(target.getLeft(), 0, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(target.getWidth(), target.getHeight());
		target.setLayoutParams(params);
        transleft.setDuration(200);
        transleft.setAnimationListener(new HairTryClickListener(this));
        target.startAnimation(transleft);
	}
	
	private void slideFromCenter() {
		// Example: in a container 1000 px wide, a 200 px target at left 100 has a centered left of
		// (1000 - 200) / 2 = 400. The animation therefore starts at 100 - 400 = -300.
		TranslateAnimation transright = new TranslateAnimation(target.getLeft() - 
                (container.getWidth() - target.getWidth()) / 2, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(target.getWidth(),
                target.getHeight());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        target.setLayoutParams(params);
        transright.setDuration(200);
        transright.setAnimationListener(new HairDownloadCallback(this));
        target.startAnimation(transright);
	}

	private void slideFromRight() {
        // The new right edge is the container's width, so the starting delta is the old right edge
        // minus that width, for example 500 - 1000 = -500.
        TranslateAnimation transcenter = new TranslateAnimation(target.getRight()
                - container.getWidth(), 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(target.getWidth(),
                target.getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        target.setLayoutParams(params);
        transcenter.setDuration(200);
        transcenter.setAnimationListener(new ZanClickListener(this));
        target.startAnimation(transcenter);
	}
	
	public interface AdjustBarListener {
		void onLeft();
		void onCenter();
		void onRight();
	}
}

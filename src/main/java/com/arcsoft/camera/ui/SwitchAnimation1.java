/*
 * Overlays three full-width image views, left, right and center, whose backgrounds are set from
 * drawable ids, and plays a coordinated enter or exit animation across them. The sizing math
 * matches SwitchAnimation. leftImage sits at the top margin, rightImage is anchored to the bottom,
 * and centerImage is centered. setBackgrounds supplies the pictures, and the shared animating flag
 * blocks a new play call while it is true.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.R;

public class SwitchAnimation1 extends RelativeLayout {
	private Context context=null;
	IBase base=null;
	
	ImageView leftImage=null;
	ImageView rightImage=null;
	ImageView centerImage=null;
	
	boolean animating=false;
	
	public SwitchAnimation1(Context context, IBase base) {
		super(context);
		this.context = context;
		this.base = base;
		layoutImages(context);
	}
	
	private void layoutImages(Context context) {
		// Width and heights as in SwitchAnimation: a 720-wide screen gives width 722, topHeight
		// 617 and bottomHeight 654.
		int width = UIGlobalDef.screenSize.width + 2;
		int topHeight=width*616/720;
		int bottomHeight=width*653/720;
		int margin = UIGlobalDef.screenSize.height - ScaleUtils.scaleAdaptive(212);
		// margin is the inset applied to leftImage from the top and to rightImage from the bottom;
		// a 1280 screen with a 212 bar gives -51.
		margin = (margin + width*99/720 - topHeight - bottomHeight)/2 + 1;
		
		centerImage = new ImageView(this.context);
		LayoutParams rl = new LayoutParams(width, bottomHeight);
		// Centered in the layout and sized with bottomHeight, the same height as rightImage.
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.bottomMargin = margin;
		rl.leftMargin = -1;
		rl.rightMargin = -1;
		centerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Added with rl, so the centering rule, margins and size built here are applied;
		// the same holds for leftImage and rightImage.
		addView(centerImage, rl);
		
		leftImage = new ImageView(this.context);
		rl = new LayoutParams(width, topHeight);
		rl.topMargin = margin;
		rl.leftMargin = -1;
		rl.rightMargin = -1;
		leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(leftImage, rl);
		
		rightImage = new ImageView(this.context);
		rl = new LayoutParams(width, bottomHeight);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.bottomMargin = margin;
		rl.leftMargin = -1;
		rl.rightMargin = -1;
		rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(rightImage, rl);
	}
	
	/**
	 * Sets backgrounds rather than image sources. The FIT_CENTER scale type applies only to a
	 * source image, so each background drawable is stretched to its view's bounds.
	 */
	public void setBackgrounds(int left, int right, int center) {
		leftImage.setBackgroundResource(left);
		rightImage.setBackgroundResource(right);
		centerImage.setBackgroundResource(center);
	}
	
	public void playEnterAnimation() {
		Animation anim = null;
		// All three views must exist, and then the animating flag gates the start, as in
		// SwitchAnimation.
		if (leftImage != null && rightImage != null && centerImage != null) {
			if (!animating) {
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_left_enter_anim);
				leftImage.startAnimation(anim);
				animating = true;
				// Each of the three enter animations gets its own listener, each constructed with
				// this view.
				anim.setAnimationListener(new SwitchAnimation1ShowListener(this));
				leftImage.setVisibility(VISIBLE);
				
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_right_enter_anim);
				anim.setAnimationListener(new TymRightEnterListener(this));
				rightImage.startAnimation(anim);
				rightImage.setVisibility(VISIBLE);
				
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_center_show_anim);
				anim.setAnimationListener(new TymCenterShowListener(this));
				centerImage.startAnimation(anim);
				centerImage.setVisibility(VISIBLE);
			}
		}
	}
	
	/**
	 * Mirrors playEnterAnimation, using the three exit animations and their own listeners; every
	 * view is made VISIBLE so the exit can be seen.
	 */
	public void playExitAnimation() {
		Animation anim = null;
		if (leftImage != null && rightImage != null && centerImage != null) {
			if (!animating) {
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_left_exit_anim);
				leftImage.startAnimation(anim);
				// Set right after the first animation starts. While it is true, both play methods
				// ignore calls, and this class never clears it itself.
				animating = true;
				anim.setAnimationListener(new SwitchAnimation1HideListener(this));
				leftImage.setVisibility(VISIBLE);
					
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_right_exit_anim);
				rightImage.startAnimation(anim);
				anim.setAnimationListener(new SwitchAnimation1DotHideListener(this));
				rightImage.setVisibility(VISIBLE);
					
				anim = AnimationUtils.loadAnimation(context, R.anim.tym_center_hide_anim);
				anim.setAnimationListener(new SwitchAnimation1InnerHideListener(this));
				centerImage.startAnimation(anim);
				centerImage.setVisibility(VISIBLE);
			}						
		}
	}
}

/*
 * Layered view that plays a show animation and a hide animation across four centered ImageViews: a
 * color backdrop, an outer ring, a rotating image and an inner image. initViews builds the layers
 * once, and setBackgrounds supplies their images. The animating flag makes either play method do
 * nothing until a listener clears it at the end of a run. The show and hide end listeners report
 * completion to base through handleEvent.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera365.R;

public class SwitchAnimation2 extends RelativeLayout {
	private Context context = null;
	/**
	 * The listener classes read this and send their completion events to it only when it is
	 * non-null.
	 */
	IBase base = null;
	ImageView backdrop = null;
	ImageView outerRing = null;
	ImageView innerImage = null;
	ImageView rotateImage = null;
	
	/**
	 * Set to true when a play method starts a run; the show and hide end listeners set it back to
	 * false.
	 */
	boolean animating = false;
	
	public SwitchAnimation2(Context context, IBase base) {
		super(context);
		this.context = context;
		this.base = base;
		
		initViews(context);
	}
	
	private void initViews(Context context) {
		
		// Sizes scale by screen width from a 720-wide layout, multiplying before dividing: a width
		// of 1080 gives 326*1080/720 = 489 and 462*1080/720 = 693.
		int innerSize = 326 * UIGlobalDef.screenSize.width / 720;
		int outerSize = 462 * UIGlobalDef.screenSize.width / 720;
		
		innerImage = new ImageView(this.context);
		LayoutParams params = new LayoutParams(innerSize, innerSize);
		// -1 is RelativeLayout.TRUE, so each layer is centered in this view.
		params.addRule(CENTER_IN_PARENT, -1);
		innerImage.setLayoutParams(params);
		innerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		rotateImage = new ImageView(this.context);
		params = new LayoutParams(outerSize, outerSize);
		params.addRule(CENTER_IN_PARENT, -1);
		rotateImage.setLayoutParams(params);
		rotateImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		outerRing = new ImageView(this.context);
		params = new LayoutParams(outerSize, outerSize);
		params.addRule(CENTER_IN_PARENT, -1);
		outerRing.setLayoutParams(params);
		outerRing.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		backdrop = new ImageView(this.context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(CENTER_IN_PARENT, -1);
		backdrop.setLayoutParams(params);
		backdrop.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// Later children draw on top, so the stacking runs from the backdrop at the bottom to the
		// inner image uppermost.
		addView(backdrop);
		addView(outerRing);
		addView(rotateImage);
		addView(innerImage);
	}
	
	public void setBackgrounds(int innerResId, int rotateResId, int outerResId) {
		// Alpha 0xFF makes the backdrop opaque; the hide listener later replaces this color with a
		// fully transparent one.
		int bgColor = Color.argb(0xFF, 0xF4, 0xD4, 0xEB);
		
		backdrop.setBackgroundColor(bgColor);
		innerImage.setBackgroundResource(innerResId);
		rotateImage.setBackgroundResource(rotateResId);
		outerRing.setBackgroundResource(outerResId);
	}
	
	public void playShowAnimation() {
		// The four views exist after construction, so the animating check is what drops calls made
		// during a run.
		if (innerImage != null && rotateImage != null && backdrop != null && outerRing != null && animating == false) {
			// The color is set again here because a hide run leaves the backdrop transparent.
			int bgColor = Color.argb(0xFF, 0xF4, 0xD4, 0xEB);
			backdrop.setBackgroundColor(bgColor);
			
			Animation centerShowAnimation = AnimationUtils.loadAnimation(context, R.anim.tym_scale1_anim);
			animating = true;
			// The inner image's animation carries the listener that ends the show run.
			centerShowAnimation.setAnimationListener(new SwitchAnimation2ShowListener(this));
			innerImage.startAnimation(centerShowAnimation);
			innerImage.setVisibility(View.VISIBLE);
			
			Animation bgShowAnimation1 = AnimationUtils.loadAnimation(context, R.anim.tym_bg_show_anim);
			Animation bgShowAnimation2 = AnimationUtils.loadAnimation(context, R.anim.tym_bg_show_anim);
			bgShowAnimation1.setAnimationListener(new SwitchAnimation2BgShowListener(this));
			// true makes both copies of the background animation share one interpolator.
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(bgShowAnimation1);
			animationSet.addAnimation(bgShowAnimation2);
			backdrop.startAnimation(animationSet);
		}
	}
	

	
	public void playHideAnimation() {
		if (innerImage != null && rotateImage != null && backdrop != null && outerRing != null && animating == false) {
			Animation centerAlpha1 = AnimationUtils.loadAnimation(context, R.anim.tym_center_hide_anim);
			animating = true;
			centerAlpha1.setAnimationListener(new SwitchAnimation2HideListener(this));
			Animation centerScale = AnimationUtils.loadAnimation(context, R.anim.tym_scale_anim);
			AnimationSet centerSet = new AnimationSet(true);
			centerSet.addAnimation(centerAlpha1);
			centerSet.addAnimation(centerScale);
			// setDuration on the set applies 600 ms to both of its children, overriding the
			// durations loaded from the resources.
			centerSet.setDuration(600);
			innerImage.setVisibility(View.VISIBLE);
			
			Animation outerAlpha2 = AnimationUtils.loadAnimation(context, R.anim.tym_center_hide_anim);
			Animation outerAlpha3 = AnimationUtils.loadAnimation(context, R.anim.tym_scale_ro_anim);
			AnimationSet outerSet = new AnimationSet(true);
			outerSet.addAnimation(outerAlpha2);
			outerSet.addAnimation(outerAlpha3);
			outerSet.setDuration(600);
			
			Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.tym_rotate_anim);
			// The center and outer sets are built but not started here; they are handed to the
			// rotation's end listener together with this view.
			rotateAnimation.setAnimationListener(new SwitchAnimation2RotateEndListener(this, centerSet, outerSet));
			rotateImage.startAnimation(rotateAnimation);
			rotateImage.setVisibility(View.VISIBLE);
			backdrop.setVisibility(View.VISIBLE);
		}
	}
	
}

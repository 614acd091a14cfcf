/*
 * Overlays two full-width images, one inset from the top edge and one from the bottom edge, and
 * plays paired enter or exit animations on them. Sizes come from UIGlobalDef.screenSize and the
 * scaled bottom-bar height. setImages gives the views their content, and the animating flag stops
 * a second play call from starting while it is set.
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

public class SwitchAnimation extends RelativeLayout {
	private Context context=null;
	IBase base=null;
	
	ImageView topImage=null;
	ImageView bottomImage=null;
	
	boolean animating=false;
	
	public SwitchAnimation(Context context, IBase base) {
		super(context);
		this.context = context;
		this.base = base;
		layoutImages(context);
	}
	
	private void layoutImages(Context context) {
		// The two extra pixels of width, paired with the -1 side margins below, make each image
		// overhang both side edges by one pixel.
		int width = UIGlobalDef.screenSize.width + 2;
		// Heights keep a fixed ratio to width on a 720-wide basis. For a 720-wide screen, width is
		// 722, topHeight is 722*616/720 = 617 and bottomHeight is 654 after integer division.
		int topHeight=width*616/720;
		int bottomHeight=width*653/720;
		int margin = UIGlobalDef.screenSize.height - ScaleUtils.scaleAdaptive(212);
		// Each image is inset by this margin from its own edge. With width 722, width*99/720 is
		// 99, so margin = (screenHeight - barHeight + 99 - 617 - 654)/2 + 1. For a 1280 screen and
		// a 212 bar that gives -51, which pushes both images past the layout edges.
		margin = (margin + width*99/720 - topHeight - bottomHeight)/2 + 1;
		
		topImage = new ImageView(this.context);
		LayoutParams rl = new LayoutParams(width, topHeight);
		rl.topMargin = margin;
		rl.leftMargin = -1;
		rl.rightMargin = -1;
		topImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(topImage, rl);
		
		bottomImage = new ImageView(this.context);
		rl = new LayoutParams(width, bottomHeight);
		// Anchored to the bottom, so the same margin is applied from the bottom edge.
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.bottomMargin = margin;
		rl.leftMargin = -1;
		rl.rightMargin = -1;
		bottomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(bottomImage, rl);
	}
	
	/**
	 * The views are created with no image, so this call gives them their content.
	 */
	public void setImages(int top, int bottom) {
		topImage.setImageResource(top);
		bottomImage.setImageResource(bottom);
	}
	
	public void playEnterAnimation() {
		Animation anim = null;
		if (topImage != null) {
			if (bottomImage != null) {
				// A play call is ignored while animating is true. Nothing in this class sets it
				// back to false, and each listener is given this view.
				if (!animating) {
					anim = AnimationUtils.loadAnimation(context,
							R.anim.switch_top_enter_anim);
					topImage.startAnimation(anim);
					animating = true;
					anim.setAnimationListener(new SwitchTopEnterListener(this));
					topImage.setVisibility(VISIBLE);
					
					anim = AnimationUtils.loadAnimation(context,
							R.anim.switch_bottom_enter_anim);
					bottomImage.startAnimation(anim);
					anim.setAnimationListener(new SwitchBottomEnterListener(this));
					bottomImage.setVisibility(VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Mirrors playEnterAnimation, using the exit animations and exit listeners; both images are
	 * made VISIBLE so the exit is seen.
	 */
	public void playExitAnimation() {
		Animation anim = null;
		if (topImage != null) {
			if (bottomImage != null) {
				if (!animating) {
					anim = AnimationUtils.loadAnimation(context,
							R.anim.switch_top_exit_anim);
					topImage.startAnimation(anim);
					animating = true;	
					anim.setAnimationListener(new SwitchTopExitListener(this));
					topImage.setVisibility(VISIBLE);
					
					anim = AnimationUtils.loadAnimation(context,
							R.anim.switch_bottom_exit_anim);
					bottomImage.startAnimation(anim);
					anim.setAnimationListener(new SwitchBottomExitListener(this));
					bottomImage.setVisibility(VISIBLE);
				}									
			}
		}
	}

	
}

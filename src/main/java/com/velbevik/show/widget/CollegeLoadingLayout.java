/*
 * Wraps an inflated loading image and a shadow view. startLoading shows this layout and starts the
 * image's frame animation, stopLoading hides the layout and stops that animation, and the shadow
 * is shown or hidden on its own.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

public class CollegeLoadingLayout extends RelativeLayout {

	private View shadow;
	private ImageView loadingImage;	
	private AnimationDrawable animation;
	
	public CollegeLoadingLayout(Context context) {
		this(context,null);
	}
	
	public CollegeLoadingLayout(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public CollegeLoadingLayout(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.college_loading_layout,this);
		
		shadow = layout.findViewById(R.id.shadow);
		
		loadingImage = (ImageView) layout.findViewById(R.id.loading);
	}

	/**
	 * The ImageView's drawable must be an AnimationDrawable, or the cast throws; the drawable is
	 * fetched again on each call.
	 */
	public void startLoading() {
		if (null != loadingImage) {
			this.setVisibility(View.VISIBLE);
			
			animation = (AnimationDrawable) loadingImage.getDrawable();
			animation.start();
		}
	}
	
	/**
	 * Does nothing until startLoading has run once, because animation stays null before that.
	 */
	public void stopLoading() {
		if (null != animation) {
			this.setVisibility(View.GONE);
			
			animation.stop();
		}
	}
	
	// 显示遮罩层
	public void showShadow() {
		shadow.setVisibility(View.VISIBLE);
	}
	
	// 隐藏遮罩层
	public void hideShadow() {
		shadow.setVisibility(View.GONE);
	}
 
}

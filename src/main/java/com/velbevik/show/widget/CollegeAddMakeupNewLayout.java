/*
 * Provides a popup menu offering three model entries plus cancel over a shadow overlay.
 * BarAnimation slides only the content panel, while show and hideNow also switch the root's
 * visibility. Each entry, the shadow and cancel get their own click-listener object built with
 * this instance.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

public class CollegeAddMakeupNewLayout extends RelativeLayout {

	private View shadowView;
	Context context;
	private LinearLayout contentLayout;
	private LinearLayout modelOneLayout;
	private LinearLayout modelTwoLayout;
	private LinearLayout modelThreeLayout;
	private TextView cancelText;

	private BarAnimation barAnimation = null; 
	
	public CollegeAddMakeupNewLayout(Context context) {
		this(context, null);
	}
	
	public CollegeAddMakeupNewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollegeAddMakeupNewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		// The inflated root is this view, and its children are looked up before any listener is
		// bound.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.college_add_makeup_new_layout, this);
		shadowView = (View) layout.findViewById(R.id.shadow);
		contentLayout = (LinearLayout) layout.findViewById(R.id.add_makeup_content);
		modelOneLayout = (LinearLayout) layout.findViewById(R.id.add_model_one);
		modelTwoLayout = (LinearLayout) layout.findViewById(R.id.add_model_two);
		modelThreeLayout = (LinearLayout) layout.findViewById(R.id.add_model_three);
		cancelText = (TextView) layout.findViewById(R.id.add_makeup_cancel);
		
		// Only the content panel animates, and the shadow stays in place.
		barAnimation = new BarAnimation(contentLayout, 1, false);
		
		bindClickListeners();
	}
	
	/**
	 * 绑定按钮事件
	 */
	public void bindClickListeners() {
		shadowView.setOnClickListener(new CollegeAddMakeupNewCloseClickListener(this));
		// Each model entry has its own listener class, numbered 0 to 2 in view order from one to
		// three.
		modelOneLayout.setOnClickListener(new CollegeAddMakeupNewModel0ClickListener(this));
		modelTwoLayout.setOnClickListener(new CollegeAddMakeupNewModel1ClickListener(this));
		modelThreeLayout.setOnClickListener(new CollegeAddMakeupNewModel2ClickListener(this));
		cancelText.setOnClickListener(new CollegeAddMakeupNewBackClickListener(this));
	}
	
	/**
	 * 显示菜单（带有动画效果）
	 */
	public void show() {
		// The root is made visible first so the panel's slide-in can be seen.
		setVisibility(View.VISIBLE);
		barAnimation.show();
	}
	
	/**
	 * 隐藏菜单（带有动画效果）
	 */
	public void hideAnimated() {
		// Does nothing when this view or an ancestor is not shown.
		if (isShown()) {
			barAnimation.hide();
			// A new listener is attached on each call. The root's visibility is not changed here.
			barAnimation.setOnAnimationListener(new CollegeAddMakeupNewAnimationListener(this));
		}
	}
	
	/**
	 * 立刻隐藏菜单（没有动画效果）
	 */
	public void hideNow() {
		if (isShown()) {
			// Non-animated hide of the panel, followed by removing the root from layout.
			barAnimation.hide(false);
			setVisibility(View.GONE);
		}
	}

}

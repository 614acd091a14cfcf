/*
 * Provides a popup menu for adding a picture: a shadow overlay plus a content panel with camera,
 * album, model and cancel entries. BarAnimation slides only the content panel, while show and
 * hideNow also switch the root's visibility. Callers store context on the instance before opening
 * it: the current activity id, model and picture info, crop size and an action. The action also
 * changes the title and thumbnail. Each entry gets its own click-listener object built with this
 * instance, and those objects can read the package-private fields.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

public class CollegeAddMakeupLayout extends RelativeLayout {
	
	private final int initialMode = 0;
	private final int secondaryMode = 1;
	
	private View shadowView;
	Context context;
	private LinearLayout contentLayout;
	private LinearLayout takePhotoLayout;
	private LinearLayout albumLayout;
	private LinearLayout modelLayout;
	private TextView cancelText;
	
	private TextView titleText;
	private ImageView modelThumb;

	private BarAnimation barAnimation = null;
	
	/**
	 * Set by setCurrentActivity and left package-private, so other classes in the package can read
	 * it.
	 */
	int activity = 0;
	
	String modelName = null;
	String modelPath = null;

	
	/**
	 * setAction writes this and refreshes the views, with 1 and 2 handled in updateModelView.
	 */
	int action = 0;
	int cropWidth;
	int cropHeight;
	
	int pictureIndex = 0;
	String pictureTitle;
	

	public CollegeAddMakeupLayout(Context context) {
		this(context, null);
	}
	
	public CollegeAddMakeupLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CollegeAddMakeupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		// inflate with a root attaches the layout to this view and returns it, so layout is this
		// view.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.college_add_makeup_layout, this);
		shadowView = (View) layout.findViewById(R.id.shadow);
		contentLayout = (LinearLayout) layout.findViewById(R.id.add_makeup_content);
		takePhotoLayout = (LinearLayout) layout.findViewById(R.id.add_makeup_takephoto);
		albumLayout = (LinearLayout) layout.findViewById(R.id.add_makeup_album);
		modelLayout = (LinearLayout) layout.findViewById(R.id.add_makeup_model);
		cancelText = (TextView) layout.findViewById(R.id.add_makeup_cancel);
		
		// These are looked up on this view, which is the same tree, and are null-checked before
		// use in updateModelView.
		titleText = (TextView) findViewById(R.id.title);
		modelThumb = (ImageView) findViewById(R.id.model_thumb);
		
		// The animation targets only contentLayout, so the shadow does not slide with it.
		barAnimation = new BarAnimation(contentLayout, 1, false);
		
		// Listeners are bound after every view is looked up, since each call needs a non-null
		// view.
		bindClickListeners();
	}
	
	public void setAction(int action) {
		this.action = action;
		
		// Values other than 1 and 2 leave the previous title and thumbnail in place.
		updateModelView();
	}
	
	/**
	 * Stores the size only. Nothing in this class reads it.
	 */
	public void setCropSize(int width, int height) {
		this.cropWidth = width;
		this.cropHeight = height;
	}

	private void updateModelView() {
		
		// 发型设计
		if ( action == 2 ) {
			
			if (titleText != null) {
				titleText.setText(R.string.add_picture_for_hair_design);
			}
			
			if (modelThumb != null) {
				modelThumb.setImageResource(R.drawable.thumb_for_hair_model);
			}
			
		}
		
		// 妆容设计
		if (action == 1) {
			if (titleText != null) {
				titleText.setText(R.string.add_picture_for_design);
			}
			if (modelThumb != null) {
				modelThumb.setImageResource(R.drawable.add_model_icon2);
			}
		}
		
		
	}
	
	/**
	 * 绑定按钮事件
	 */
	public void bindClickListeners() {
		shadowView.setOnClickListener(new CollegeAddMakeupCloseClickListener(this));
		takePhotoLayout.setOnClickListener(new CollegeAddMakeupCameraClickListener(this));
		albumLayout.setOnClickListener(new CollegeAddMakeupAlbumClickListener(this));
		modelLayout.setOnClickListener(new CollegeAddMakeupDetectClickListener(this));
		cancelText.setOnClickListener(new CollegeAddMakeupBackClickListener(this));
		
	}

	/**
	 * 设置当前activity标识
	 * @param currentActivity
	 */
	public void setCurrentActivity(int currentActivity) {
		activity = currentActivity;
	}
	
	/**
	 * 设置模板图片信息
	 * @param modelName
	 * @param modelPath
	 */
	public void setModelInfo(String modelName, String modelPath) {
		this.modelName = modelName;
		this.modelPath = modelPath;
	}
	
	/**
	 * 设置模板效果图信息
	 * @param pictureTitle
	 * @param pictureIndex
	 */
	public void setPictureInfo(String pictureTitle, int pictureIndex) {
		this.pictureTitle = pictureTitle;
		this.pictureIndex = pictureIndex;
	}

	/**
	 * 显示菜单（带有动画效果）
	 */
	public void show() {
		// The root is made visible before the panel animates in, so the animation is seen.
		setVisibility(View.VISIBLE);
		barAnimation.show();
	}
	
	/**
	 * 隐藏菜单（带有动画效果）
	 */
	public void hideAnimated() {
		// When this view or an ancestor is not shown, the call does nothing.
		if (isShown()) {
			barAnimation.hide();
			// A new listener is attached on each animated hide. This method never changes the
			// root's visibility, unlike hideNow.
			barAnimation.setOnAnimationListener(new CollegeAddMakeupAnimationListener(this));
		}
	}
	
	/**
	 * 立刻隐藏菜单（没有动画效果）
	 */
	public void hideNow() {
		if (isShown()) {
			// Stops the panel without animation and then removes the root from layout right away.
			barAnimation.hide(false);
			setVisibility(View.GONE);
		}
	}

}

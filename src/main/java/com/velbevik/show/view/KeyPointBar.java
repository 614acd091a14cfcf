package com.velbevik.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.velbevik.show.R;

/**
 * Bar for choosing a key point of the face (face, eyes, nose, mouth), with cancel and ok buttons.
 */

public class KeyPointBar extends LinearLayout {
	private static final String TAG = KeyPointBar.class.getSimpleName();
	private View[] keyPointViews;
	/**
	 * This field stays null until a listener is set, and it is package-visible.
	 */
	OnKeyPointBarListener listener;
	private BarAnimation animation = null;
	public interface OnKeyPointBarListener {
		public void onPointSelected(int position);
		public void onCancel();
		public void onOk();
	}
	public KeyPointBar(Context context){
		this(context, null);
	}
	public KeyPointBar(Context context, AttributeSet attrs){
		super(context, attrs);
		// The animation is created here rather than in onFinishInflate, so show, hide and the
		// state methods work even when the bar is not inflated from a layout.
		animation = new BarAnimation(this, 1, false);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// findViewById returns null rather than throwing when an id is absent, so a missing child
		// surfaces as a NullPointerException that this catch does not handle.
		try {
			// The five slots are fixed by index: 0 face, 1 left eye, 2 right eye, 3 nose, 4 mouth,
			// matching the listener classes attached below.
			int num = 5;
			keyPointViews = new View[num];
	    	keyPointViews[0] = findViewById(R.id.face);
	    	keyPointViews[0].setOnClickListener(new FaceClickListener(this));
	    	keyPointViews[1] = findViewById(R.id.left_eye);
	    	keyPointViews[1].setOnClickListener(new LeftEyeClickListener(this));
	    	keyPointViews[2] = findViewById(R.id.right_eye);
	    	keyPointViews[2].setOnClickListener(new KeyPointBarSelect2Listener(this));
	    	keyPointViews[3] = findViewById(R.id.nose);
	    	keyPointViews[3].setOnClickListener(new KeyPointBarSelect3Listener(this));
	    	keyPointViews[4] = findViewById(R.id.mouth);
	    	keyPointViews[4].setOnClickListener(new KeyPointBarSelect4Listener(this));
	    	findViewById(R.id.keypoint_bar_cancel).setOnClickListener(new KeyPointBarResetListener(this));
	    	findViewById(R.id.keypoint_bar_ok).setOnClickListener(new KeyPointBarAlternateListener(this));
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for KeyPointBar");
		}
		
	}
	/**
	 * Only the view at the given index is selected and all others are cleared; an index outside
	 * 0..4 clears every view. Calling this before inflation finishes throws, because keyPointViews
	 * is still null.
	 */
	public void setSelected(int position){
		int size = keyPointViews.length;
		for (int index = 0; index < size; ++index){
			if (index == position){
				keyPointViews[index].setSelected(true);
			} else {
				keyPointViews[index].setSelected(false);
			}
		}
	}
	public void setOnKeyPointBarListener(OnKeyPointBarListener listener){
		this.listener = listener;
	}
	/************************************************************************
	 * Show the key point bar with animation
	 */
	public void show() {
		animateShow(true);
	}
	/************************************************************************
	 * whether needs show animation
	 * @param in: if true, show with animation.
	 * if false, show immediately
	 */
	public void animateShow(boolean in) {
		animation.show(in);
	}
	/************************************************************************
	 * Hide the key point bar with animation
	 */
	public void hide() {
		animateHide(true);
	}
	/************************************************************************
	 * whether needs hide animation
	 * @param out: if true, hide with animation.
	 * if false, hide immediately
	 */
	public void animateHide(boolean out) {
		animation.hide(out);
	}
	/**
	 * While an animation runs, callers can check this to avoid starting a new show or hide.
	 */
	public boolean isAnimating(){
		return animation.isAnimating();
	}
	/************************************************************************
	 * set whether the key point bar is showing. Only changes the state; the real animation
	 * is controlled by {@link #animateShow(boolean)} and {@link #animateHide(boolean)}
	 */
	public void setShow(boolean show) {
		animation.setShow(show);
	}
	/************************************************************************
	 * @return whether the key point bar is showing.
	 */
	public boolean isShowing() {
		return animation.isShowing();
	}
	/************************************************************************
	 * set show/hide animation listener
	 * @param listener hide/show animation listener
	 */
	public void setOnAnimationListener(BarAnimation.OnAnimationListener listener) {
		animation.setOnAnimationListener(listener);
	}
}

/*
 * Horizontal mode picker with three slots: index 0 is the left button, 1 is the centre label and 2
 * is the right button. The slots are kept in the parallel titles, icons and modes arrays. setMode
 * fills the arrays so the given mode sits in the centre. slideOutLeft, slideOutRight and slideBack
 * animate the centre label. swapLeftMode and swapRightMode exchange a side slot with the centre,
 * refresh the views and play the switch sound.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

public class ModeSwitcher extends RelativeLayout implements GestureEventDetector.Gesture_NotifyCallback {

	private View leftButton;
	private View rightButton;
	/**
	 * Package-private, like several fields here, so other classes in this package, such as the
	 * listeners created in initViews, can reach it.
	 */
	TextView modeLabel;
	GestureDetector gestureDetector;
	private int titles[] = null;
	int modes[] = null;
	private int icons[] = null;

	private Context context;
	private View leftTouchArea;
	private View rightTouchArea;

	private static final int ANIM_DURATION = 200;
	int selectedIndex = 0;
	int lastIndex = 0;
	private static final int VIEW_ID_SCROLLBAR = 101;
	SoundPlayer soundPlayer = null;
	private static final int SOUND_SWITCH_MODE = 4097;
	private static final int SOUND_SWITCH_BACK = 4098;
	UiCmdListener listener;
	static int SCROLL_THRESHOLD = 20;
	public ModeSwitcher(Context context) {
		super(context);
		initViews(context);
	}

	public void setListener(UiCmdListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: setMode(65540) gives titles auto, smart, timer and modes 65537, 65540, 65552. The
	 * left button then shows the general icon and the label reads smart.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case 65537:
			titles = new int[] { R.string.ids_btn_shot_mode_smart, R.string.ids_btn_shot_mode_auto,
					R.string.ids_btn_shot_mode_timer };
			modes = new int[] { 65540, 65537, 65552 };
			icons = new int[] { R.drawable.camera_icon_intellect, R.drawable.camera_icon_general,
					R.drawable.camera_icon_countdown };
			break;
		case 65540:
			titles = new int[] { R.string.ids_btn_shot_mode_auto, R.string.ids_btn_shot_mode_smart,
					R.string.ids_btn_shot_mode_timer };
			modes = new int[] { 65537, 65540, 65552 };
			icons = new int[] { R.drawable.camera_icon_general, R.drawable.camera_icon_intellect,
					R.drawable.camera_icon_countdown };
			break;
		case 65552:
			titles = new int[] { R.string.ids_btn_shot_mode_smart, R.string.ids_btn_shot_mode_timer,
					R.string.ids_btn_shot_mode_auto };
			modes = new int[] { 65540, 65552, 65537 };
			icons = new int[] { R.drawable.camera_icon_intellect, R.drawable.camera_icon_countdown,
					R.drawable.camera_icon_general };
			break;
		// Any other mode leaves the arrays unchanged before the views below are refreshed from
		// them.
		default:
			break;
		}

		// Only slots 0 and 2 draw on the buttons; slot 1 supplies both the label text and its top
		// icon.
		leftButton.setBackgroundResource(icons[0]);
		rightButton.setBackgroundResource(icons[2]);
		modeLabel.setText(titles[1]);
		modeLabel.setCompoundDrawablesWithIntrinsicBounds(0, icons[1], 0, 0);
	}

	private void initViews(Context context) {
		this.context = context;

		soundPlayer = new SoundPlayer();
		soundPlayer.load(SOUND_SWITCH_MODE, this.context, R.raw.switch_mode);
		soundPlayer.load(SOUND_SWITCH_BACK, this.context, R.raw.switch_back);

		View scrollbar = new View(this.context);
		scrollbar.setId(VIEW_ID_SCROLLBAR);
		scrollbar.setBackgroundResource(R.drawable.camera_scrollbar);
		// The scrollbar gets id 101 so the buttons can be laid out BELOW it. It spans the full
		// width at 13 scaled pixels and is centred vertically.
		LayoutParams scrollparams = new LayoutParams(LayoutParams.MATCH_PARENT, ScaleUtils.scaleAdaptive(13));
		scrollparams.addRule(CENTER_VERTICAL);
		addView(scrollbar, scrollparams);

		leftButton = new View(this.context);
		LayoutParams buttonparams = new LayoutParams(ScaleUtils.scaleAdaptive(48), ScaleUtils.scaleAdaptive(48));
		buttonparams.addRule(BELOW, VIEW_ID_SCROLLBAR);
		addView(leftButton, buttonparams);
		leftTouchArea = new View(this.context);
		// Each touch area is twice a button's width and full height. It covers the button at its
		// edge and takes the clicks for that side.
		LayoutParams leftTouchParams = new LayoutParams(ScaleUtils.scaleAdaptive(48) * 2, LayoutParams.MATCH_PARENT);
		addView(leftTouchArea, leftTouchParams);
		leftTouchArea.setOnClickListener(new ModeSwitcherLeftClickListener(this));

		rightButton = new TextView(this.context);
		LayoutParams rightButtonParams = new LayoutParams(ScaleUtils.scaleAdaptive(48), ScaleUtils.scaleAdaptive(48));
		rightButtonParams.addRule(BELOW, VIEW_ID_SCROLLBAR);
		rightButtonParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightButton, rightButtonParams);
		rightTouchArea = new View(this.context);
		LayoutParams rightTouchParams = new LayoutParams(ScaleUtils.scaleAdaptive(48) * 2, LayoutParams.MATCH_PARENT);
		rightTouchParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightTouchArea, rightTouchParams);
		rightTouchArea.setOnClickListener(new ModeSwitcherRightClickListener(this));

		modeLabel = new TextView(this.context);
		// The top padding leaves room for the icon that setCompoundDrawablesWithIntrinsicBounds
		// draws above the text.
		modeLabel.setPadding(0, ScaleUtils.scaleAdaptive(35), 0, 0);
		modeLabel.setTextColor(0xFFCD386A);
		modeLabel.setTextSize(14);
		modeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		modeLabel.setBackgroundResource(R.drawable.camera_btn_camera);
		LayoutParams labelParams = new LayoutParams(ScaleUtils.scaleAdaptive(143), LayoutParams.MATCH_PARENT);
		labelParams.addRule(CENTER_HORIZONTAL);
		addView(modeLabel, labelParams);

		GestureEventDetector ged = new GestureEventDetector();
		ged.setGestureCallBack(this);
		// The detector is handed this view as its callback, so the gestures it recognises reach
		// onGesture.
		gestureDetector = new GestureDetector(this.context, ged);

		setOnTouchListener(new ModeSwitcherSwipeTouchListener(this));
	}

	void slideBack(boolean left) {
		int oldx = modeLabel.getLeft();

		LayoutParams params = new LayoutParams(ScaleUtils.scaleAdaptive(143), LayoutParams.MATCH_PARENT);
		// Re-centres the label by its margin, then starts the animation at the old offset so the
		// label appears to glide back. For a width of 720 and a label of 143 the margin is 288,
		// and a label at left 0 starts at -288.
		params.leftMargin = (getWidth() - modeLabel.getWidth()) / 2;
		modeLabel.setLayoutParams(params);

		TranslateAnimation tanim = new TranslateAnimation(oldx - (getWidth() - modeLabel.getWidth()) / 2, 0, 0, 0);
		tanim.setDuration(ANIM_DURATION);
		tanim.setAnimationListener(new ModeSwitcherSlideListener(this, left));
		modeLabel.startAnimation(tanim);
	}

	/**
	 * 从中间滑到左边
	 */
	final void slideOutLeft() {
		// Moves the label by minus its left edge, so it ends flush with the switcher's left side;
		// a label at left 288 travels 288 pixels left.
		TranslateAnimation tanim = new TranslateAnimation(0, -modeLabel.getLeft(), 0, 0);
		tanim.setDuration(ANIM_DURATION);
		tanim.setAnimationListener(new ModeSwitcherLeftSlideListener(this));
		modeLabel.startAnimation(tanim);
	}

	final void swapLeftMode() {
		// Swaps slots 0 and 1 in titles, icons and modes together, so the three arrays stay
		// aligned, and a second call swaps them back. Example: modes 65537, 65540, 65552 become
		// 65540, 65537, 65552.
		int ti = titles[0];
		titles[0] = titles[1];
		titles[1] = ti;
		modeLabel.setText(titles[1]);

		int id = icons[0];
		icons[0] = icons[1];
		icons[1] = id;
		leftButton.setBackgroundResource(icons[0]);
		modeLabel.setCompoundDrawablesWithIntrinsicBounds(0, icons[1], 0, 0);

		int mi = modes[0];
		modes[0] = modes[1];
		modes[1] = mi;

		soundPlayer.play(SOUND_SWITCH_MODE);
	}

	/**
	 * 从中间滑到右边
	 */
	final void slideOutRight() {
		// Travels by the gap between the label's right edge and the switcher's width, so it ends
		// flush with the right side. A width of 720 and a right edge of 431 give a move of 289.
		TranslateAnimation tanim = new TranslateAnimation(0, getWidth() - modeLabel.getRight(), 0, 0);
		tanim.setDuration(ANIM_DURATION);
		tanim.setAnimationListener(new ModeSwitcherRightSlideListener(this));
		modeLabel.startAnimation(tanim);
	}

	/**
	 * Mirrors swapLeftMode for slots 2 and 1; the left button is not touched.
	 */
	final void swapRightMode() {
		int ti = titles[2];
		titles[2] = titles[1];
		titles[1] = ti;
		modeLabel.setText(titles[1]);

		int id = icons[2];
		icons[2] = icons[1];
		icons[1] = id;
		rightButton.setBackgroundResource(icons[2]);
		modeLabel.setCompoundDrawablesWithIntrinsicBounds(0, icons[1], 0, 0);

		int mi = modes[2];
		modes[2] = modes[1];
		modes[1] = mi;

		soundPlayer.play(SOUND_SWITCH_MODE);
	}

	@Override
	public boolean onGesture(int gesture, int param1, int param2, int param3) {
		switch (gesture) {
		// Gesture 4 restores the label background and sends commands 117571659, 117571586,
		// 117571587 and 117571588 in that order. Every gesture returns false.
		case 4:
			modeLabel.setBackgroundResource(R.drawable.camera_btn_camera);
			listener.onCommand(117571659, null);
			listener.onCommand(117571586, null);
			listener.onCommand(117571587, null);
			listener.onCommand(117571588, null);
			break;
		default:
			break;
		}
		return false;
	}
}

/*
 * Header for a pull-to-refresh list that shows one of several states: pulling, ready to release,
 * refreshing and done. Each show method sets the label, toggles the arrow and the progress view,
 * and makes the header visible, while reset returns to the pull label and hides it. The arrow
 * flips between two poses with two short rotations. showRefreshing records the time of the
 * refresh, and the later pull and release states display it.
 */
package com.velbevik.show.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.view.RotateAnimationImageView;

@SuppressLint("ViewConstructor")
public class LoadingLayout extends FrameLayout {

	/**
	 * Milliseconds each arrow rotation takes.
	 */
	static final int ANIMATION_DURATION = 150;
	private final TextView titleView;
	private final TextView timeView;
	private final ImageView arrowView;
	private final RotateAnimationImageView progressView;
	private final Animation rotateToUp;
	private final Animation rotateToDown;
	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	private String lastUpdateTime;
	private String hintLabel;
	private String releaseHintLabel;
	private String doneLabel;

	/**
	 * mode 2 picks the up arrow and any other value picks the down arrow; the labels are kept as
	 * given and shown by the state methods.
	 */
	public LoadingLayout(Context context, int mode, String pullLabel,
			String releaseLabel, String refreshingLabel, String hintLabel,
			String releaseHintLabel, String doneLabel) {
		super(context);
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header_new, this);

		titleView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		timeView = (TextView) header.findViewById(R.id.pull_to_refresh_time);
		arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressView = (RotateAnimationImageView) header
				.findViewById(R.id.pull_to_refresh_progress);

		final LinearInterpolator interpolator = new LinearInterpolator();
		// Half-turn about the arrow's own centre; fillAfter keeps the end pose after the animation
		// finishes, so the arrow stays pointing the new way.
		rotateToUp = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateToUp.setInterpolator(interpolator);
		rotateToUp.setDuration(ANIMATION_DURATION);
		rotateToUp.setFillAfter(true);

		// Reverse half-turn from -180 back to 0, used when the header returns to the pull state.
		rotateToDown = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateToDown.setInterpolator(interpolator);
		rotateToDown.setDuration(ANIMATION_DURATION);
		rotateToDown.setFillAfter(true);
		this.pullLabel = pullLabel;
		this.releaseLabel = releaseLabel;
		this.refreshingLabel = refreshingLabel;
		this.hintLabel = hintLabel;
		this.releaseHintLabel = releaseHintLabel;
		this.doneLabel = doneLabel;

		switch (mode) {
		case 2:
			arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		case 0:
		case 1:
		default:
			arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
		// The header starts hidden until a state method shows it.
		setVisible(false);
	}

	public void setVisible(boolean visible) {
		// INVISIBLE rather than GONE hides the header but keeps its space in the layout.
		setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void reset() {
		titleView.setText(pullLabel);
		// lastUpdateTime is null until showRefreshing has run once.
		timeView.setText(lastUpdateTime);
		arrowView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		timeView.setVisibility(View.VISIBLE);
		setVisible(false);
	}

	public void showPullState(boolean hasLastUpdateTime) {
		// Without a recorded time, the hint label is shown and the time line is hidden.
		if (hasLastUpdateTime) {
			titleView.setText(pullLabel);
			timeView.setText(lastUpdateTime);
			timeView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(hintLabel);
			timeView.setVisibility(GONE);
		}
		// Clearing first lets the new rotation start from its own start pose even while the other
		// rotation is holding its end pose.
		arrowView.clearAnimation();
		arrowView.startAnimation(rotateToDown);
		arrowView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		setVisible(true);
	}

	public void showReleaseState(boolean hasLastUpdateTime) {
		if (hasLastUpdateTime) {
			titleView.setText(releaseLabel);
			timeView.setText(lastUpdateTime);
			timeView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(releaseHintLabel);
			timeView.setVisibility(GONE);
		}
		arrowView.clearAnimation();
		arrowView.startAnimation(rotateToUp);
		arrowView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		setVisible(true);
	}

	public void showRefreshing() {
		titleView.setText(refreshingLabel);
		// Records the refresh time for the next pull or release display; it is not shown now
		// because the time line is hidden.
		String time = DateUtils.getCurrentTimeString();
		lastUpdateTime = getContext().getString(R.string.refreshing_time)
				+ DateUtils.formatTimeString(getContext(), time);
		// 隐藏更新时间标签
		timeView.setVisibility(GONE);
		arrowView.clearAnimation();
		arrowView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		setVisible(true);
	}

	public void showDone() {
		titleView.setText(doneLabel);
		timeView.setVisibility(GONE);
		arrowView.clearAnimation();
		arrowView.setVisibility(View.GONE);
		// The progress view is shown in the done state too, as in showRefreshing.
		progressView.setVisibility(View.VISIBLE);
		setVisible(true);
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}

}

/*
 * Holds a title, cancel and ok buttons and an undo/redo group, and sends every show, hide and
 * visibility query to one BarAnimation made in each constructor. onFinishInflate finds the
 * children by id and gives each button its own click listener built from this bar. The
 * OnSubmitBarListener set here is kept in a package-visible field. The title and undo/redo setters
 * need onFinishInflate to have found those views first.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;

public class SubmitBar extends RelativeLayout {

	private static final String TAG = SubmitBar.class.getSimpleName();

	private TextView titleView;
	private View undoRedoGroup;
	private View undoButton, redoButton;
	private BarAnimation animation = null;

	public interface OnSubmitBarListener {
		void onCancelClicked();
		void onOkClicked();
		void onUndoClicked();
		void onRedoClicked();
	};

	OnSubmitBarListener listener;

	public SubmitBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimation();
	}

	public SubmitBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation();
	}

	public SubmitBar(Context context) {
		super(context);
		initAnimation();
	}

	private void initAnimation() {
		animation = new BarAnimation(this, 0, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			titleView = (TextView) findViewById(R.id.submit_bar_title);

			findViewById(R.id.submit_bar_cancel).setOnClickListener(new SubmitBarFirstListener(this));
			findViewById(R.id.submit_bar_ok).setOnClickListener(new SubmitBarSecondListener(this));

			undoRedoGroup = findViewById(R.id.submit_bar_undo_redo);

			undoButton = findViewById(R.id.submit_bar_undo);
			undoButton.setOnClickListener(new SubmitBarThirdListener(this));

			redoButton = findViewById(R.id.submit_bar_redo);
			redoButton.setOnClickListener(new SubmitBarFourthListener(this));
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for SubmitBar");
		}
	}

	public void setOnSubmitBarListener(OnSubmitBarListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setUndoEnable(boolean enable) {
		undoButton.setEnabled(enable);
	}

	public void setRedoEnable(boolean enable) {
		redoButton.setEnabled(enable);
	}

	/**
	 * The undo/redo group and the title take turns: showing one sets the other GONE, which also
	 * frees its layout space.
	 */
	public void setUndoRedoVisiable(boolean visible) {
		if (visible) {
			undoRedoGroup.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		} else {
			undoRedoGroup.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show and hide always animate; the WithAnimation forms let the caller choose, and setShow
	 * passes the state straight to the animation.
	 */
	public void show() {
		showWithAnimation(true);
	}

	public void showWithAnimation(boolean animate) {
		animation.show(animate);
	}

	public void hide() {
		hideWithAnimation(true);
	}

	public void hideWithAnimation(boolean animate) {
		animation.hide(animate);
	}

	public boolean isAnimating() {
		return !animation.isIdle();
	}

	public void setShow(boolean show) {
		animation.setShow(show);
	}

	public boolean isBarShown() {
		return animation.isVisible();
	}
}

/*
 * Lets the user drag the ModeSwitcher label sideways and picks a mode on release. The switcher's
 * gesture detector sees each event first. Otherwise a press inside the label records the start
 * point, moves shift the label, and lifting near either edge swaps the mode before sliding the
 * label back.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.R;

class ModeSwitcherSwipeTouchListener implements View.OnTouchListener {

	final ModeSwitcher switcher;

	ModeSwitcherSwipeTouchListener(ModeSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// An event the detector consumes ends handling here, so the drag code below does not run
		// for it.
		if (switcher.gestureDetector.onTouchEvent(event)) {
			return true;
		}

		boolean processed = true;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// The move case measures drag distance from the touch x and the label's left stored at
			// the press.
			switcher.selectedIndex = (int) event.getX();
			switcher.lastIndex = switcher.modeLabel.getLeft();

			if (switcher.selectedIndex >= switcher.modeLabel.getLeft()
					&& switcher.selectedIndex <= switcher.modeLabel.getRight()) {
				switcher.modeLabel.setBackgroundResource(R.drawable.camera_btn_camera_push);
			} else {
				// A press outside the label is reported as unhandled, and the pushed background is
				// not set.
				processed = false;
			}

			break;

		case MotionEvent.ACTION_MOVE:

			RelativeLayout.LayoutParams params;
			params = new RelativeLayout.LayoutParams(ScaleUtils.scaleAdaptive(143), RelativeLayout.LayoutParams.FILL_PARENT);
			// The label's left follows the finger: with lastIndex 100, press x 150 and move x 210
			// it becomes 160, then it is clamped to 0 up to the switcher width minus the label
			// width.
			params.leftMargin = switcher.lastIndex + (int) event.getX() - switcher.selectedIndex;

			if (params.leftMargin < 0) {
				params.leftMargin = 0;
			} else if (params.leftMargin > switcher.getWidth() - switcher.modeLabel.getWidth()) {
				params.leftMargin = switcher.getWidth() - switcher.modeLabel.getWidth();
			}

			switcher.modeLabel.setLayoutParams(params);

			break;

		case MotionEvent.ACTION_UP:

			switcher.modeLabel.setBackgroundResource(R.drawable.camera_btn_camera);

			// A left or right gap under SCROLL_THRESHOLD swaps the mode on that side; slideBack
			// gets true only after a swap.
			if (switcher.modeLabel.getLeft() < ModeSwitcher.SCROLL_THRESHOLD) {
				switcher.swapLeftMode();
				switcher.slideBack(true);
			} else if (switcher.getWidth() - switcher.modeLabel.getRight() < ModeSwitcher.SCROLL_THRESHOLD) {
				switcher.swapRightMode();
				switcher.slideBack(true);
			} else {
				switcher.slideBack(false);
			}

			break;

		}

		return processed;
	}

}

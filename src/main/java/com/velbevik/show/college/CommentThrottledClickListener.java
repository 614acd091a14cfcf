/*
 * Debounces clicks with a 750 ms window kept in the activity's lastClickTime, then opens a section
 * by type once messageInfo is set.
 */
package com.velbevik.show.college;

import android.view.View;

import java.util.Calendar;

class CommentThrottledClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CommentThrottledClickListener(CollegeViewCommentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		long now = Calendar.getInstance().getTimeInMillis();
		// Example: with the last accepted click at 1000 ms, a click at 1600 ms gives 600 < 750 and
		// is dropped, while one at 1800 ms passes.
		if (now - activity.lastClickTime < 750) {
			// throttle repeated clicks
			return;
		}
		// The time is recorded before the null check, so a click with no messageInfo still starts
		// a new window.
		activity.lastClickTime = now;
		if (activity.messageInfo == null) {
			return;
		}
		activity.openSectionByType();
	}

}

package com.velbevik.show.college;

import android.view.View;

/**
 * Hides the chat cursor and shows the emoji button instead of the keyboard
 * button.
 * 
 */
class CollegeCommentFaceTabClickListener implements View.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentFaceTabClickListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as the tab listener, for the face tab.
		activity.setChatCursor(false);
		activity.emojiconButton.setVisibility(View.VISIBLE);
		activity.keyboardButton.setVisibility(View.GONE);
	}

}

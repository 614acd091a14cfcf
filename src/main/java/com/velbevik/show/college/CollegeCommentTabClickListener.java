package com.velbevik.show.college;

import android.view.View;

/**
 * Hides the chat cursor and shows the emoji button instead of the keyboard
 * button.
 * 
 */
class CollegeCommentTabClickListener implements View.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentTabClickListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same steps as the face-tab listener: cursor off, emoji button shown, keyboard button
		// hidden.
		activity.setChatCursor(false);
		activity.emojiconButton.setVisibility(View.VISIBLE);
		activity.keyboardButton.setVisibility(View.GONE);
	}

}

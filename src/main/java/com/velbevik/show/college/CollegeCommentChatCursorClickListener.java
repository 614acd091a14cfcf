package com.velbevik.show.college;

import android.view.View;

/**
 * Shows the chat cursor and swaps the emoji button for the keyboard button.
 * 
 */
class CollegeCommentChatCursorClickListener implements View.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentChatCursorClickListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Inverse of the tab listeners: cursor on, keyboard button shown, emoji button hidden.
		activity.setChatCursor(true);
		activity.emojiconButton.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.VISIBLE);
	}

}

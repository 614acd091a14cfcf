/*
 * Closes chat input: clears the chat cursor via setChatCursor(false) and shows the emoji button
 * while hiding the keyboard button.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteChatCloseListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteChatCloseListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setChatCursor(false);
		activity.emojiconButton.setVisibility(View.VISIBLE);
		activity.keyboardButton.setVisibility(View.GONE);
	}

}

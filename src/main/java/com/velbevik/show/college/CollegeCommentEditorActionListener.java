/*
 * Acts on the keyboard's send action alone: a logged-out user is sent to the login screen and a
 * logged-in one sends the comment.
 */
package com.velbevik.show.college;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevik.show.UserConfig;

/**
 * Sends the comment, or opens login, when the IME send action fires.
 * 
 */
class CollegeCommentEditorActionListener implements TextView.OnEditorActionListener {

	final CollegeCommentActivity activity;

	CollegeCommentEditorActionListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other IME actions, and send events with any other actionId, fall through with nothing
		// done here.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			if (!UserConfig.getInstance().isLoggedIn()) {
				activity.openLogin();
			} else {
				activity.sendComment();
			}
		}
		// False is returned on every path, so the event is not consumed and the editor's default
		// handling still runs.
		return false;
	}

}

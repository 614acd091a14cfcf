/*
 * Caps the comment field at 140 characters and keeps the count label showing the current length
 * out of 140.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Watcher for limiting comment length to 140 characters.
 * Listener for the comment edit text input.
 * 
 */
class CollegeCommentTextWatcher implements TextWatcher {

	final CollegeCommentActivity activity;

	CollegeCommentTextWatcher(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// For input of 145 characters, delete(140, 145) trims 5 of them. Changing the text
		// re-enters this watcher, where the length of 140 takes the else branch and updates the
		// counter.
		if (s.length() > 140) {
			s.delete(140, s.length());
			activity.commentEdit.setText(s);
			// The cursor is moved to the end of the trimmed text, after setText has replaced the
			// field's content.
			activity.commentEdit.setSelection(s.length());
			Toast.makeText(activity, R.string.exceed_max_num, Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.commentCountText.setText(s.length() + "/"
					+ 140);
		}
	}
};

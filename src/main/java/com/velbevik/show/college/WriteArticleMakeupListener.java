/*
 * Opens the add-makeup panel. If a makeup image is already attached, it refuses with a toast.
 * Otherwise it switches the buttons to show the emoji button, shows the emotion bar, hides the
 * soft keyboard and shows the makeup layout.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velbevik.show.R;

class WriteArticleMakeupListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteArticleMakeupListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// A non-null makeupImagePath means one makeup is attached; the toast says only one is
		// allowed.
		if (activity.makeupImagePath != null) {
			Toast.makeText(activity, R.string.only_one_makeup, Toast.LENGTH_SHORT).show();
			return;
		}

		activity.emojiconButton.setVisibility(View.VISIBLE);
		activity.keyboardButton.setVisibility(View.GONE);
		activity.emotionBar.show();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs the token of a window; the comment field's token is used
		// for it.
		imm.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);

		activity.addMakeupLayout.show();
	}

}

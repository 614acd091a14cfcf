/*
 * Handles a tap on the add-picture control of CollegeWriteArticleActivity: while fewer than three
 * items are selected it resets the input area to its emoji-button state, hides the emotion bar,
 * closes the soft keyboard and runs the header bar animation; otherwise it only shows a toast.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

class AddPictureClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    AddPictureClickListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The limit is three: with sizes 0, 1 or 2 this path runs, and at 3 or more only the toast
        // shows.
        if (activity.selectItems.size() < 3) {
            activity.emojiconButton.setVisibility(View.VISIBLE);
            activity.keyboardButton.setVisibility(View.GONE);
            activity.emotionBar.hide();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
            if (activity.headOptionView != null) {
                activity.barAnimation = new BarAnimation(activity.headOptionView, 1, false);
                activity.showBarAnimation();
            }
        } else {
            Toast.makeText(activity, R.string.only_three_pictures, Toast.LENGTH_SHORT).show();
        }
    }
}

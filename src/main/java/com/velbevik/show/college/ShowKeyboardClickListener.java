/*
 * Calls setChatCursor(true) on CollegeWriteArticleActivity, hides the emoji button and shows the
 * keyboard button, the reverse of HideKeyboardClickListener.
 */
package com.velbevik.show.college;

import android.view.View;

class ShowKeyboardClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    ShowKeyboardClickListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setChatCursor(true);
        activity.emojiconButton.setVisibility(View.GONE);
        activity.keyboardButton.setVisibility(View.VISIBLE);
    }
}

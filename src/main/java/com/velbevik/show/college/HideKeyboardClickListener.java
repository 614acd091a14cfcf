/*
 * Calls setChatCursor(false) on CollegeWriteArticleActivity and swaps the input buttons so the
 * emoji button shows and the keyboard button is gone, the reverse of ShowKeyboardClickListener.
 */
package com.velbevik.show.college;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    HideKeyboardClickListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setChatCursor(false);
        activity.emojiconButton.setVisibility(View.VISIBLE);
        activity.keyboardButton.setVisibility(View.GONE);
    }
}

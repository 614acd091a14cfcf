/*
 * Lets the keyboard's send action submit with the same login check as LoginCheckClickListener:
 * logged out goes to gotoLogin, logged in calls submitArticle(true).
 */
package com.velbevik.show.college;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevik.show.UserConfig;

class SendOnEditorActionListener implements TextView.OnEditorActionListener {
    final CollegeWriteArticleActivity activity;

    SendOnEditorActionListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!UserConfig.getInstance().isLoggedIn()) {
                activity.gotoLogin();
            } else {
                activity.submitArticle(true);
            }
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
}

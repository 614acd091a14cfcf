/*
 * Guards submission from the write screen: a logged-out user is sent to gotoLogin, and a logged-in
 * user triggers submitArticle(true) on CollegeWriteArticleActivity.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

class LoginCheckClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    LoginCheckClickListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserConfig.getInstance().isLoggedIn()) {
            activity.gotoLogin();
        } else {
            activity.submitArticle(true);
        }
    }
}

/*
 * Routes the on-screen back button through onBackPressed, so it behaves the same as the system
 * back key.
 */
package com.velbevik.show.college;

import android.view.View;

class LoginBackClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    LoginBackClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

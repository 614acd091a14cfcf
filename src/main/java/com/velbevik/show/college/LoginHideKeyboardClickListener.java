/*
 * Hides the soft keyboard by passing the clicked view to the activity's hideKeyboard.
 */
package com.velbevik.show.college;

import android.view.View;

class LoginHideKeyboardClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    LoginHideKeyboardClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
    }
}

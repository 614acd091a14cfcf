/*
 * Closes the panel through hideShadow only when headOptionView exists, so a tap before that view
 * is set does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class LoginPanelHideClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    LoginPanelHideClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headOptionView != null) {
            activity.hideShadow();
        }
    }
}

/*
 * Calls hideShadow with no other effect, unlike LoginPanelHideClickListener, which first checks
 * that headOptionView exists.
 */
package com.velbevik.show.college;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    HidePanelClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShadow();
    }
}

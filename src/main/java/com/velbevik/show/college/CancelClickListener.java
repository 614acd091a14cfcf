/*
 * Cancel handler that only calls hideShadow on the activity, closing the open panel without
 * changing any data.
 */
package com.velbevik.show.college;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    CancelClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShadow();
    }
}

package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the follow screen on tap.
 */
class FinishClickListener implements View.OnClickListener {
    final CollegeFollowActivity activity;
    
    FinishClickListener(CollegeFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

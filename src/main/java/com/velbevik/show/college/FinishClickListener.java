package com.velbevik.show.college;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen on tap (the follow screen, the makeup try screen).
 */
class FinishClickListener implements View.OnClickListener {
    final Activity activity;
    
    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

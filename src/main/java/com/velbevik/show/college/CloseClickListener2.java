package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the head options panel on tap.
 */
class CloseClickListener2 implements View.OnClickListener {
    
    final CollegeEditActivity activity;

    CloseClickListener2(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadOptions();
    }
    
}

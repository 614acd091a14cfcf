/*
 * Sends a tap to the edit activity's onBackPressed, so the button behaves like the system back
 * key.
 */
package com.velbevik.show.college;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    
    BackPressClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }    
    
}

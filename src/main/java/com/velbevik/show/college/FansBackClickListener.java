/*
 * Sends a tap to the fans activity's onBackPressed, so the button matches the system back key.
 */
package com.velbevik.show.college;

import android.view.View;

class FansBackClickListener implements View.OnClickListener {
    final CollegeFansActivity activity;
    
    FansBackClickListener(CollegeFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();        
    }
}

/*
 * Closes the edit activity's head options panel on tap, with no visibility or animation check.
 */
package com.velbevik.show.college;

import android.view.View;

class HeadOptionCloseClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;

    HeadOptionCloseClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadOptions();
    }
    
}

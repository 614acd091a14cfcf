/*
 * Closes the head options panel on tap whenever headOptionView exists; unlike
 * BarHideClickListener, it ignores visibility and animation state.
 */
package com.velbevik.show.college;

import android.view.View;

class PanelHideClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    
    PanelHideClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headOptionView != null) {
            activity.hideHeadOptions();
        }
    }
}

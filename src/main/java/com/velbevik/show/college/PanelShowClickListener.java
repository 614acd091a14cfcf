/*
 * Opens the head options panel. After the activity's onClick runs, it builds a new BarAnimation on
 * headOptionView and shows the panel, and a null headOptionView leaves the panel closed.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class PanelShowClickListener implements View.OnClickListener {
    
    
    final CollegeEditActivity activity;
    PanelShowClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
        if (activity.headOptionView != null) {
            // The new animation replaces the shared barAnimation that BarHideClickListener checks
            // before hiding.
            activity.barAnimation = new BarAnimation(activity.headOptionView,
                    1, false);
            activity.showHeadOptions();
        }
        
    }
}

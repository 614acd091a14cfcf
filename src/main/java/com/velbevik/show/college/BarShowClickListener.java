/*
 * Opens the date wheel panel. After the activity's own onClick runs, it builds a fresh
 * BarAnimation on the date wheel view and shows the head options, and nothing opens when that view
 * is null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class BarShowClickListener implements View.OnClickListener {
    final CollegeEditActivity activity;
    
    BarShowClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
        if (activity.dateWheelView != null) {
            // This replaces the shared barAnimation, which BarHideClickListener checks for
            // idleness before hiding.
            activity.barAnimation = new BarAnimation(activity.dateWheelView,
                    1, false);
            activity.showHeadOptions();
        }
        
    }
}

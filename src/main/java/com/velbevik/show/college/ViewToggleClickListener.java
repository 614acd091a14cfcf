/*
 * Passes every tap straight to the edit activity's onClick, so the activity's own click handling
 * decides what happens for that view.
 */
package com.velbevik.show.college;

import android.view.View;

class ViewToggleClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    
    ViewToggleClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
    
}

/*
 * Opens the date picker panel. It hides the keyboard and, if datePickerView exists, stores a new
 * BarAnimation for it in senceAnimation before calling showShadow. The shared field that
 * PanelDismissClickListener checks then refers to this panel.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class ShowBirthdayPanelClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    ShowBirthdayPanelClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        if (activity.datePickerView != null) {
            activity.senceAnimation = new BarAnimation(activity.datePickerView,
                    1, false);
            activity.showShadow();
        }
    }
}

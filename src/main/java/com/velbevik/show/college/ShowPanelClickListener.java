/*
 * Same as the birthday opener, but for headOptionView: the keyboard is hidden and, if the view
 * exists, its BarAnimation is stored in senceAnimation before showShadow.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class ShowPanelClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    ShowPanelClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        if (activity.headOptionView != null) {
            activity.senceAnimation = new BarAnimation(activity.headOptionView,
                    1, false);
            activity.showShadow();
        }
    }
}

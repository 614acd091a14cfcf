/*
 * Hides the key point panel at once and starts fade-out animations on the title bar and bottom
 * layout; it differs from BeautyPanelHideListener only in using bottomFadeOutSecondAnim.
 */
package com.velbevik.show;

import android.view.View;

class BeautyPanelHideAltListener implements android.view.View.OnClickListener {

    final BeautyActivity activity;

    BeautyPanelHideAltListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 隐藏关键点界面
        activity.keyPointLayout.setVisibility(View.GONE);
        activity.titleBar.startAnimation(activity.titleFadeOutAnim);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutSecondAnim);
    }
}

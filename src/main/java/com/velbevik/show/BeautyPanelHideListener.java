/*
 * Hides the key point panel immediately, then fades out the title bar and bottom layout with the
 * activity's titleFadeOutAnim and bottomFadeOutAnim.
 */
package com.velbevik.show;

import android.view.View;

class BeautyPanelHideListener implements android.view.View.OnClickListener {

    final BeautyActivity activity;

    BeautyPanelHideListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 隐藏关键点界面
        activity.keyPointLayout.setVisibility(View.GONE);
        activity.titleBar.startAnimation(activity.titleFadeOutAnim);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutAnim);
    }
}

/*
 * On the feedback screen, an update check result of 0 shows the version-update tip and saves the
 * response for FeedbackUpdateClickListener; other codes are ignored.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class FeedbackUpdateListener implements UmengUpdateListener {
    final FeedbackActivity activity;

    FeedbackUpdateListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int code, UpdateResponse response) {
        switch (code) {
            case 0:
                if (activity.versionUpdateTip != null) {
                    activity.versionUpdateTip.setVisibility(View.VISIBLE);
                    // The response is stored only inside the null check, so updateResponse stays
                    // unchanged when there is no tip view.
                    activity.updateResponse = response;
                }
                break;
            default:
                break;
        }
    }
}

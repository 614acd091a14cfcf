/*
 * Reopens the Umeng update dialog with the response saved by FeedbackUpdateListener, then attaches
 * the feedback activity's dialog and download listeners.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class FeedbackUpdateClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackUpdateClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
        activity.initDialogListener();
        activity.initDownloadListener();
    }
}

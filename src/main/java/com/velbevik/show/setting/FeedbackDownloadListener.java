/*
 * Mirrors an Umeng update download in the feedback screen's popup. The popup appears at the start,
 * its percent text and bar follow progress, and it is dismissed at the end whatever the result.
 */
package com.velbevik.show.setting;

import com.umeng.update.UmengDownloadListener;

class FeedbackDownloadListener implements UmengDownloadListener {
    final FeedbackActivity activity;

    FeedbackDownloadListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnDownloadStart() {
        activity.downloadPopup
                .showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // Passing -1 for width and height keeps the popup's current size, so only its position is
        // set to 0,0.
        activity.downloadPopup.update(0, 0, -1, -1);
        activity.downloadProgressText.setText("0%");
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        // A progress of 42, for example, shows as the text 42%.
        activity.downloadProgressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
        activity.downloadProgressBar.setProgress(progress);
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        activity.downloadPopup.dismiss();
    }
}

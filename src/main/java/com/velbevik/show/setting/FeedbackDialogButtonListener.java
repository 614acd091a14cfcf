/*
 * Reacts to a button press in the Umeng update dialog on the feedback screen. Status 5 prepares
 * the download popup through initDownloadPopup, and every other status is ignored.
 */
package com.velbevik.show.setting;

import com.umeng.update.UmengDialogButtonListener;

class FeedbackDialogButtonListener implements UmengDialogButtonListener {
    final FeedbackActivity activity;

    FeedbackDialogButtonListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5: {
                activity.initDownloadPopup();
            }
                break;
            default:
                break;
        }
    }
}

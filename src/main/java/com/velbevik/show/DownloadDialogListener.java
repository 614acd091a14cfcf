/*
 * Handles a download dialog button by first dismissing the dialog. When downloading is possible,
 * it shows the progress UI and starts a download from one of two URLs chosen by useV6, storing the
 * returned id on the activity. Otherwise it shows the unavailable notice.
 */
package com.velbevik.show;

import android.content.DialogInterface;

import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final StartActivity activity;
    private final boolean useV6;

    DownloadDialogListener(StartActivity activity, boolean useV6) {
        this.activity = activity;
        this.useV6 = useV6;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CommonUtils.isDownloadAvailable(activity)) {
            activity.showDownloadProgress();
            activity.progressDownloadId = DownloadUtils.startDownload(activity, useV6 ? "http://api.download.example/app/dl.ashx?v6=1"
                    : "http://api.download.example/app/dl.ashx?v7=1", true);
        } else {
            CommonUtils.showDownloadUnavailable(activity, 12);
        }
    }
}

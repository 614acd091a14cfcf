/*
 * Reacts to a hair template download. Start and progress are ignored. Success clears the item's
 * downloading flag and tries to apply the hair. Failure clears the flag, shows a toast and
 * finishes with result 546.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.theards.HairTemplateDownloader;

class DetectHairDownloadListener implements HairTemplateDownloader.OnDownlaoderListener {

    final DetectActivity activity;

    DetectHairDownloadListener(DetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(HairTemplateItemInfo info) {
    }

    @Override
    public void onDownloadProgress(HairTemplateItemInfo info, int percentage) {
    }

    @Override
    public void onDownloadSuccess(HairTemplateItemInfo info) {
        // A null item is skipped, so no apply happens.
        if (info == null) {
            return;
        }

        info.setDownloading(false);
        activity.applyHairIfReady();
    }

    @Override
    public void onDownloadFailed(HairTemplateItemInfo info) {
        // With a null item no toast appears and the activity stays open.
        if (info == null) {
            return;
        }

        info.setDownloading(false);
        Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();

        // 下载失败
        activity.setResult(546);
        activity.finish();
    }
}

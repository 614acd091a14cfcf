/*
 * After a makeup download, it reads the hair config file named by the MD5 of the download key and
 * parses it into the activity. It then either runs the ready check on the stored hair or downloads
 * the college template's hair. A failed download shows a toast and finishes with result 546.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;

class DetectMakeupDownloadListener implements MakeupDownloader.OnDownlaoderListener {

    final DetectActivity activity;

    private final String downloadKey;

    DetectMakeupDownloadListener(DetectActivity activity, String downloadKey) {
        this.activity = activity;
        this.downloadKey = downloadKey;
    }

    @Override
    public void onDownloadSuccess() {
        // 解析
        String md5 = MD5Utils.md5OfBytes(downloadKey.getBytes());
        activity.hairStyleName = Common.HAIR_DIR_PATH + "/" + md5;

        String hairInfo = FileUtils.readTextFileCrlf(activity.hairStyleName);
        activity.parseHairConfig(hairInfo);

        // If either value is still null after parsing, nothing more happens here.
        if (activity.templateId != null && activity.colorIndex != null) {
            // A non-numeric templateId throws NumberFormatException here.
            int hairId = Integer.parseInt(activity.templateId);
            Integer.parseInt(activity.colorIndex);

            // A stored hair id goes through the ready check; otherwise the college template's
            // hair is downloaded first, and applied once its download succeeds.
            if (activity.isFeatureEnabled(hairId)) {
                activity.applyHairIfReady();
            } else {
                activity.downloadHairTemplate(activity.collegeTemplate.getHair());
            }
        }
    }

    @Override
    public void onDownloadFailed() {
        Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
        activity.setResult(546); // 下载失败
        activity.finish();
    }
}

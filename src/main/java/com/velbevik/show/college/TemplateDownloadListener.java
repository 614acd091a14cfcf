/*
 * Reacts to a hair template download started from the section screen. Start and progress events
 * are ignored. On success it clears the template's downloading flag, shows a toast, hides the
 * loading panel and calls onTryMakeupChanged with the arguments captured at construction. On
 * failure it clears the flag, shows a failure toast and hides the panel, with no retry.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.R;
import com.velbevik.show.server.data.HairTemplateItemInfo;

class TemplateDownloadListener implements HairTemplateDownloader.OnDownlaoderListener {
    final CollegeArticleSectionActivity activity;
    /**
     * Kept only to be passed unchanged to onTryMakeupChanged once the download succeeds.
     */
    private final String sectionKey;
    private final String sectionTitle;
    private final int offset;
    private final int limit;
    private final int flags;
    
    TemplateDownloadListener(CollegeArticleSectionActivity activity, String sectionKey, String sectionTitle,
            int offset, int limit, int flags) {
        this.activity = activity;
        this.sectionKey = sectionKey;
        this.sectionTitle = sectionTitle;
        this.offset = offset;
        this.limit = limit;
        this.flags = flags;
    }

    @Override
    public void onDownloadStart(HairTemplateItemInfo templateInfo) {
        // do nothing on downloading
    }

    @Override
    public void onDownloadProgress(HairTemplateItemInfo templateInfo, int progress) {
        // do nothing on progress
    }

    @Override
    public void onDownloadSuccess(HairTemplateItemInfo templateInfo) {
        // on download success
        if (null != templateInfo) {
            templateInfo.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_success, Toast.LENGTH_SHORT).show();
            activity.hairTemplateLoadingLayout.setVisibility(View.GONE);
            // Called last, after the loading panel has been hidden.
            activity.onTryMakeupChanged(sectionKey, sectionTitle, offset, limit, flags);
            
        }
        
    }

    @Override
    public void onDownloadFailed(HairTemplateItemInfo templateInfo) {
        // on download failed
        if (null != templateInfo) {
            templateInfo.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
            activity.hairTemplateLoadingLayout.setVisibility(View.GONE);
        }
    }

}

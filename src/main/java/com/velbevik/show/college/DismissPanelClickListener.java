/*
 * Cancels the running hair template download and hides its loading panel when clicked. Without a
 * downloader the panel is left as it is.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 隐藏模板加载面板点击监听
 * 
 */
class DismissPanelClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    DismissPanelClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.hairTemplateDownloader != null) {
            activity.hairTemplateDownloader.cancel();
            activity.hairTemplateLoadingLayout.setVisibility(View.GONE);
        }
    }

}

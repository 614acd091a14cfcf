/*
 * Shows the loading indicator, then calls requestSections with the activity's current listMode and
 * the fixed arguments 0, true and false.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 重新加载章节列表点击监听
 * 
 */
class ReloadSectionsClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    ReloadSectionsClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.requestSections(activity.listMode, 0, true, false);
    }

}

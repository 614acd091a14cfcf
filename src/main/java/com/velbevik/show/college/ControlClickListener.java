/*
 * On click, calls show2 on the section activity's shareView. If there is no shareView, the click
 * does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 分享点击监听
 * 
 */
class ControlClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    ControlClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (null != activity.shareView) {
            activity.shareView.show2();
        }
    }

}

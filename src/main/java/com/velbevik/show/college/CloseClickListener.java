/*
 * Closes the article section screen by finishing its activity when the attached view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 关闭点击监听
 * 
 */
class CloseClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    CloseClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

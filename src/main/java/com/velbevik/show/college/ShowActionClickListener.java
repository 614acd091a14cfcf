/*
 * Starts the write-article flow of the section screen by calling openWriteArticle when the
 * attached view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 上秀点击监听
 * 
 */
class ShowActionClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    ShowActionClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openWriteArticle();
    }

}

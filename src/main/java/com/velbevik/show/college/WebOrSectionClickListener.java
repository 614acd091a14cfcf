/*
 * Passes clicks on its view to openWebOrSection of the article list activity.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 点击打开网页或章节列表监听
 * 
 */
class WebOrSectionClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;
    
    WebOrSectionClickListener(CollegeArticleListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openWebOrSection();
    }

}

/*
 * Connects the pull-to-refresh list's last-item-visible callback to the article list activity.
 * Reaching the end of the list calls loadMoreIfNeeded.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * 最后项显示监听
 * 
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CollegeArticleListActivity activity;
    
    LastItemVisibleListener(CollegeArticleListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLastItemVisible() {
        activity.loadMoreIfNeeded();
    }

}

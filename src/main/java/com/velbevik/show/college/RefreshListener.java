/*
 * Forwards pull-to-refresh events from the article list, with the header scrolling and pulling
 * flags, to the list activity's handleRefreshResult.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * 刷新监听
 * 
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CollegeArticleListActivity activity;
    
    RefreshListener(CollegeArticleListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(boolean headerScrolling, boolean isHeaderPulling) {
        activity.handleRefreshResult(headerScrolling, isHeaderPulling);
    }

}

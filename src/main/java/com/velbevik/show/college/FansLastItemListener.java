/*
 * When the fans list scrolls its last item into view, this calls the activity's loadMoreIfNeeded
 * to decide whether to fetch more.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FansLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CollegeFansActivity activity;
    
    FansLastItemListener(CollegeFansActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLastItemVisible() {
        activity.loadMoreIfNeeded();
    }
}

/*
 * Forwards the event list's last-item-visible callback to EventActivity.tryLoadMore, so reaching
 * the end of the list runs its load-more logic.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class EventLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final EventActivity activity;

    EventLoadMoreListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.tryLoadMore();
    }
}

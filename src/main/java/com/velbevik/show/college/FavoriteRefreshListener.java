/*
 * Hands each pull-to-refresh callback of the favorites list, with its hasHeader and hasFooter
 * flags unchanged, to FavoriteTopicActivity.handleResult.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final FavoriteTopicActivity activity;

    FavoriteRefreshListener(FavoriteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean hasHeader, boolean hasFooter) {
        activity.handleResult(hasHeader, hasFooter);
    }
}

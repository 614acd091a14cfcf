/*
 * Forwards pull-to-refresh events, with their pull direction and first-page flag unchanged, to the
 * fans activity's onLoadComplete.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FansRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CollegeFansActivity activity;
    
    FansRefreshListener(CollegeFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean isPullDown, boolean firstPage) {
        activity.onLoadComplete(isPullDown, firstPage);
    }
}

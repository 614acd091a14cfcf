/*
 * Applies a follow list response to the fans activity. It stops the refresh spinner, merges the
 * returned entries into follows and rolls back the page counter when the load failed.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsRes;

import java.util.List;

class FollowsResultRunnable implements Runnable {
    
    final CollegeFansActivity activity;
    private final int responseCode;
    private final Object response;
    
    FollowsResultRunnable(CollegeFansActivity fansActivity, int responseCode, Object response) {
        this.activity = fansActivity;
        this.responseCode = responseCode;
        this.response = response;
    }

    @Override
    public void run() {
        if (activity.followList.isRefreshing()) {
            activity.followList.onRefreshComplete();
        }
        boolean success = false;
        // Success needs both HTTP 200 and a body code of 1.
        if (responseCode == 200) {
            FollowsRes followRes = (FollowsRes) response;
            if (followRes != null && followRes.getCode() == 1) {
                success = true;
                List<FollowInfo> fansInfo = followRes.getList();
                // An empty or null list still counts as success but leaves follows and the adapter
                // untouched.
                if (fansInfo != null && !fansInfo.isEmpty()) {
                    // Page 1 replaces the whole list, and later pages append to it.
                    if (activity.page == 1) {
                        activity.follows.clear();
                    }
                    activity.follows.addAll(fansInfo);
                    activity.notifyAdapter();
                }
            }
        }
        // On failure the page steps back by one unless it is 1. For example, a failed page 3
        // leaves page at 2, and page 1 never drops to 0.
        if (!success) {
            if (activity.page != 1) {
                activity.page--;
            }
        }
    }
}

package com.velbevik.show.college;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

/**
 * Applies one page of favorite topics; page 1 replaces the list, later pages add to it.
 */
class FavoriteTopicsResultRunnable implements Runnable {
    final FavoriteTopicActivity activity;

    private final int resultCode;

    private final Object response;

    FavoriteTopicsResultRunnable(FavoriteTopicActivity activity, int resultCode, Object response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        boolean handle = false;
        if (resultCode == 200) {
            MyTopicsRes res = (MyTopicsRes) response;
            if (res != null && res.getCode() == 1) {
                List<MyTopicInfo> list = res.getList();
                if (list != null && !list.isEmpty()) {
                    if (activity.page == 1) {
                        activity.topics.clear();
                    }
                    activity.topics.addAll(list);
                    activity.refreshAdapter();
                } else if (activity.page == 1) {
                    // An empty first page empties the list, e.g. once every favorite is removed.
                    activity.topics.clear();
                    activity.refreshAdapter();
                }
                handle = true;
            }
        }
        // Failure on a later page goes back one page so it is fetched again.
        if (!handle && activity.page != 1) {
            activity.page--;
        }
    }
}

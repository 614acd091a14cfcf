/*
 * Merges one page of event messages from the server into EventActivity. It first ends any running
 * refresh, then on result 200 with body code 1 replaces the list when page is 1 or appends
 * otherwise, and refreshes the adapter. A failure on any page past the first steps activity.page
 * back by one.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.MessagesRes;

import java.util.List;

class EventMessagesResultRunnable implements Runnable {
    final EventActivity activity;

    private final int resultCode;

    private final Object response;

    EventMessagesResultRunnable(EventActivity activity, int resultCode, Object response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        boolean handleResult = false;
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        if (resultCode == 200) {
            MessagesRes res = (MessagesRes) response;
            if (res != null && res.getCode() == 1) {
                List<MessageInfo> list = res.getList();
                if (list != null && !list.isEmpty()) {
                    if (activity.page == 1) {
                        activity.messages.clear();
                        // On the first load, mark the unread messages as new.
                        if (activity.hasMore) {
                            activity.hasMore = false;
                            // Up to messageNum leading messages are marked: with messageNum 3 and
                            // 10 messages the first 3 are new, while messageNum 15, or messageNum
                            // 5 with a list of 2, marks every message.
                            if (activity.messageNum > 10) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setNew(true);
                                }
                            } else if (activity.messageNum > 0) {
                                if (list.size() >= activity.messageNum) {
                                    for (int i = 0; i < activity.messageNum; i++) {
                                        list.get(i).setNew(true);
                                    }
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setNew(true);
                                    }
                                }
                            }
                        }
                    }
                    activity.messages.addAll(list);
                    activity.refreshAdapter();
                }
                // A successful reply with a null or empty list still counts as handled, so page is
                // kept.
                handleResult = true;
            }
        }
        if (!handleResult && activity.page != 1) {
            activity.page--;
        }
    }
}

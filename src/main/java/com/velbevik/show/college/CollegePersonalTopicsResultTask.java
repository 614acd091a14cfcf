/*
 * Applies a page of the user's topics on the UI thread. It ends any running refresh, appends the
 * list (clearing it first for page 1) and updates the empty view. A code-1 response with a null
 * list still counts as normal.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class CollegePersonalTopicsResultTask implements Runnable {

	private final int resultCode;
	private final Object response;
	final CollegePersonalActivity activity;

	CollegePersonalTopicsResultTask(
			CollegePersonalActivity activity, int resultCode,
			Object response) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public void run() {
		if (activity.listView.isRefreshing()) {
			activity.listView.onRefreshComplete();
		}
		boolean normal = false;
		if (resultCode == 200) {
			MyTopicsRes topicsRes = (MyTopicsRes)response;
			if (topicsRes != null && topicsRes.getCode() == 1) {
				List<MyTopicInfo> list = topicsRes.getList();
				if (list != null) {
					if (activity.page == 1) {
						activity.topicList.clear();
					}
					activity.topicList.addAll(list);
					activity.updateEmptyView();
					normal = true;
				} else {
					activity.updateEmptyView();
					normal = true;
				}
			}
		}
		// On failure the page counter steps back, so the next load retries the same page. For
		// example, a failed page 3 leaves page at 2, and page 1 is never decremented.
		if (!normal) {
			if (activity.page != 1) {
				activity.page--;
			}
		}
	}

}

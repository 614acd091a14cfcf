/*
 * Merges a loaded page of topics into the topic activity. It ends any running refresh, clears the
 * list first when pageIndex is 1, appends the new topics and refreshes the adapter.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class TopicListResultTask implements Runnable {
	final TopicActivity activity;
	private final int resultCode;
	private final Object result;
	
	TopicListResultTask(TopicActivity activity, int resultCode, Object result) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.result = result;
	}

	@Override
	public void run() {
		if (activity.listView.isRefreshing()) {
			activity.listView.onRefreshComplete();
		}

		boolean success = false;
		if (resultCode == 200) {
			final MyTopicsRes results = (MyTopicsRes) result;
			if (results != null && results.getCode() == 1) {
				success = true;
				final List<MyTopicInfo> topicInfos = results.getList();
				// An empty or missing page leaves the existing topics and the adapter untouched,
				// yet still counts as success.
				if (topicInfos != null && topicInfos.isEmpty() == false) {
					if (activity.pageIndex == 1) {
						activity.topics.clear();
					}
					activity.topics.addAll(topicInfos);
					activity.refreshAdapter();
				}
			}
		}
		// On failure, pageIndex is rolled back one step, but never below page 1. For example, a
		// failed load of page 3 leaves pageIndex at 2.
		if (success == false && activity.pageIndex != 1) {
			activity.pageIndex--;
		}
	}
}

/*
 * Applies an account response to the personal page on the UI thread. A usable response is stored
 * on the activity. On the user's own page it may preselect the participation tab and copies the
 * score into the saved user info. It then either rebuilds the list or refreshes the adapter and
 * reloads topic page 1. Any failure falls back to local data.
 */
package com.velbevik.show.college;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.AccountRes;

class CollegePersonalAccountResultTask implements Runnable {

	private final int resultCode;
	private final Object response;
	final CollegePersonalActivity activity;

	CollegePersonalAccountResultTask(
			CollegePersonalActivity activity, int resultCode,
			Object response) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public void run() {
		if (resultCode == 200) {
			AccountRes accountRes = (AccountRes)response;
			if (accountRes != null) {
				activity.accountRes = accountRes;
				if (activity.isMyPage) {
					// With no own topics but some participations, topic type 3 is chosen, so the
					// following topic load shows content.
					if (activity.accountRes.getMytopics() == 0 &&
							activity.accountRes.getMyparticipants() != 0) {
						activity.originalTopicView.setSelected(false);
						activity.particalTopicView.setSelected(true);
						activity.topicType = 3;
					}
					if (activity.userInfo != null) {
						activity.userInfo.setTotalPoints(
								accountRes.getMyScore());
						UserConfig.getInstance().
							saveUserInfo(activity.userInfo);
					}
				}
				// The flag is cleared before rebuilding, so the next response takes the adapter
				// path instead.
				if (activity.needAccountReload) {
					activity.needAccountReload = false;
					activity.setupListView();
					activity.fillAccountInfo();
				} else {
					if (activity.adapter != null) {
						activity.adapter.setAccountRes(accountRes);
						activity.fillAccountInfo();
						activity.loadTopics(1, activity.topicType);
					}
				}
			} else {
				activity.getLocalData();
				activity.setupListView();
				activity.fillAccountInfo();
			}
		} else {
			activity.getLocalData();
			activity.setupListView();
			activity.fillAccountInfo();
		}
	}

}

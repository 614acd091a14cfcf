/*
 * Shows and hides the refresh tip through its animation. Message 1 shows the tip and schedules
 * message 2 two seconds later; message 2 hides it. Both do nothing while refreshTipView is null.
 */
package com.velbevik.show.college;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{

	final CollegeArticleListActivity activity;
	
	RefreshHandler(CollegeArticleListActivity collegeArticleListActivity) {
		activity = collegeArticleListActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				if (activity.refreshTipView != null) {
					activity.refreshTipAnimation.show(true);
					// Removing any pending message 2 first restarts the two-second timer, so an
					// earlier hide cannot cut a newer tip short.
					activity.handler.removeMessages(2);
					activity.handler.sendEmptyMessageDelayed(2, 2000);
				}
				break;
			case 2:
				if (activity.refreshTipView != null) {
					activity.refreshTipAnimation.hide(true);
				}
				break;
			default:
				break;
		}
	}
}

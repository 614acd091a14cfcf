/*
 * Follows the Weibo account from the about screen, logging in to Sina first when no session
 * exists.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.utils.CommonUtils;

class SinaLoginClickListener implements OnClickListener {

	final AboutActivity activity;

	SinaLoginClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Share and ShareDataManager are created on the first click and stored on the activity, so
		// later clicks reuse the same objects.
		if (activity.share == null) {
			activity.share = Share.getInstance(activity.getApplicationContext());
		}
		if (activity.shareDataManager == null) {
			activity.shareDataManager = new ShareDataManager(activity);
		}

		if (!activity.share.isLoggedIn("sina")) {
			if (!NetworkUtils.isNetworkConnected(activity)) {
				CommonUtils.showNetworkErrorDialog(activity, 12);
			} else {
				// The login result goes to shareOauthListener, and this click does not call
				// followWeibo itself.
				activity.share.login(activity, "sina", activity.shareOauthListener);
			}
		} else {
			// The stored sina bundle supplies the token that followWeibo receives.
			Bundle data = activity.shareDataManager.loadData("sina");
			activity.followWeibo(data.getString("token"));
		}
	}

}

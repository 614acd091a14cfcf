/*
 * Toggles the Sina binding on the settings screen. When not logged in, it starts a sina login
 * reporting to shareListener, or shows network error dialog 12 when offline. When logged in, it
 * logs out and turns the sina bind, icon and name views off. Unlike the Qzone toggle, no
 * installed-app check is made.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SinaShareClickListener implements OnClickListener {

	final SettingActivity activity;

	SinaShareClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.share.isLoggedIn("sina")) {
			if (!NetworkUtils.isNetworkConnected(activity)) {
				CommonUtils.showNetworkErrorDialog(activity, 12);
			} else {
				activity.share.login(activity, "sina", activity.shareListener);
			}
		} else {
			activity.share.logout("sina");
			activity.setShareResOff(activity.sinaBindView);
			activity.sinaIconView.setImageResource(R.drawable.setting_sina_off);
			activity.sinaNameView.setVisibility(View.GONE);
		}
	}
}

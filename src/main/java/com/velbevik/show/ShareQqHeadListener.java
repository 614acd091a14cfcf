/*
 * On click, checks that a package is installed, prepares the share image, asks the app user to log
 * in if needed, then sets the avatar directly or after a qzone login.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class ShareQqHeadListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareQqHeadListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
			Toast.makeText(activity, R.string.save_change_head_pic_qq_install, Toast.LENGTH_SHORT).show();
		} else {
			if (activity.prepareShareImage()) {
				if (!UserConfig.getInstance().isLoggedIn()) {
					CommonUtils.requestLogin(activity, 12);
				} else {
					// The flag is set before the login call, so it is already true when that login
					// reports back to the activity.
					activity.qqAvatarPending = true;
					if (!activity.shareManager.isLoggedIn("qzone")) {
						activity.shareManager.login(activity, "qzone", activity);
					} else {
						activity.setQQAvatar();
					}
				}
			}
		}
	}
}

/*
 * Toggles the Qzone binding on the settings screen. If neither the com.qzone nor the
 * com.tencent.mobileqq package is installed, it only shows a toast. If not logged in, it starts a
 * qzone login reporting to shareListener, or shows network error dialog 12 when offline.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class QzoneShareClickListener implements OnClickListener {

	final SettingActivity activity;

	QzoneShareClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((!ApkUtil.isAppInstalled(activity, "com.qzone"))
				&& (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq"))) {
			Toast.makeText(activity, R.string.save_share_qq_qzone_install,
					Toast.LENGTH_SHORT).show();
		} else if (!activity.share.isLoggedIn("qzone")) {
			if (!NetworkUtils.isNetworkConnected(activity)) {
				CommonUtils.showNetworkErrorDialog(activity, 12);
			} else {
				activity.share.login(activity, "qzone", activity.shareListener);
			}

		} else {
			// When already logged in, the click logs out through qqLogout, then switches the bind
			// view off, swaps in the off icon and hides the name view.
			activity.share.qqLogout(activity);
			activity.setShareResOff(activity.qzoneBindView);
			activity.qzoneIconView.setImageResource(R.drawable.setting_qq_off);
			activity.qzoneNameView.setVisibility(View.GONE);
		}
	}

}

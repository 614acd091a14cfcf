/*
 * On click, needs mounted external storage; without it only an error toast appears, otherwise it
 * logs an analytics event and finishes with result 514.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class ShareAgainListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareAgainListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		} else {
			MobclickAgent.onEvent(activity, "selfcapture_another");
			activity.setResult(514);
			activity.finish();
		}
	}
}

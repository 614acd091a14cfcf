/*
 * On click, caches the photo in the application; only if that succeeds does it log an event and
 * finish with result 515, otherwise the screen stays open.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareGotoBeautyListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareGotoBeautyListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (((MyApplication) activity.getApplication()).setTempCache(activity.photoBitmap)) {
			MobclickAgent.onEvent(activity, "selfcapture_gotobeauty");
			
			Intent intent = new Intent();
			activity.setResult(515, intent);
			activity.finish();
		}
	}
}

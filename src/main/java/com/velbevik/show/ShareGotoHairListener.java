/*
 * On click, caches the photo in the application; only if that succeeds does it log an event and
 * finish with result 533, otherwise the screen stays open.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareGotoHairListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareGotoHairListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (((MyApplication) activity.getApplication()).setTempCache(activity.photoBitmap)) {
			MobclickAgent.onEvent(activity, "makeup_gotohair");

			Intent intent = new Intent();
			activity.setResult(533, intent);
			activity.finish();
		}
	}
}

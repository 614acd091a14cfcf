/*
 * Copies the WeChat account string to the clipboard, closes the popup, confirms with a toast, then
 * opens the WeChat app.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Listen on the copy wechat button.
 * 
 */
class CollegeEarnCopyWeixinClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	CollegeEarnCopyWeixinClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(activity.getString(R.string.about_weixin_num));
		activity.weixinPopup.dismiss();
		Toast.makeText(activity, R.string.about_copy_sucess,
				Toast.LENGTH_SHORT).show();
		// refreshOnResume is set before the app switch, so the flag is already in place when the
		// user comes back from WeChat.
		activity.refreshOnResume = true;
		activity.wxApi.openWXApp();
	}
}

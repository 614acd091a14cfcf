/*
 * Copies the weixin number string to the clipboard and dismisses the weixin popup. It then shows a
 * short confirmation toast and asks the activity's wxApi object to open the weixin app. The popup
 * is dismissed without a null check, so it must already exist when this runs.
 */
package com.velbevik.show.setting;

import android.app.Activity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.velbevik.show.R;

class CopyWeixinClickListener implements OnClickListener {

	final AboutActivity activity;

	CopyWeixinClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager copy = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		copy.setText(activity.getString(R.string.about_weixin_num));
		activity.weixinPopup.dismiss();
		Toast.makeText(activity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
		activity.wxApi.openWXApp();
	}

}

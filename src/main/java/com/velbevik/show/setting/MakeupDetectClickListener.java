/*
 * Sets the is_first_in_makeup preference to false with a synchronous commit. It then opens
 * DetectActivity for a result with request code 0x102, which is 258, with the makeupforxiaoka
 * extra set to true.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.DetectActivity;

class MakeupDetectClickListener implements OnClickListener {

	final XiaokaGuideActivity activity;

	MakeupDetectClickListener(XiaokaGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.preferences.edit().putBoolean("is_first_in_makeup", false).commit();
		Intent i = new Intent(activity, DetectActivity.class);
		i.putExtra("makeupforxiaoka", true);
		activity.startActivityForResult(i, 0x102);
	}

}

/*
 * Sets the is_first_in_makeup preference to false and commits it synchronously before anything
 * else. It then opens AlbumActivity for a result with request code 0x115, which is 277.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.photopicker.AlbumActivity;

class MakeupAlbumClickListener implements OnClickListener {

	final XiaokaGuideActivity activity;

	MakeupAlbumClickListener(XiaokaGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.preferences.edit().putBoolean("is_first_in_makeup", false).commit();
		Intent i = new Intent(activity, AlbumActivity.class);
		activity.startActivityForResult(i, 0x115);
	}

}

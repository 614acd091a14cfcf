/*
 * Selects the system album by storing true for the system-album setting, the opposite of the
 * custom-album listener.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class SystemAlbumOnClickListener implements OnClickListener {

	final SettingActivity activity;

	SystemAlbumOnClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.config.setSystemAlbum(true);
	}

}

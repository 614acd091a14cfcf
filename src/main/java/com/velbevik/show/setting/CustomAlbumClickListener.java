/*
 * Selects the custom album by storing false for the system-album setting in the settings
 * activity's config.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class CustomAlbumClickListener implements OnClickListener {

	final SettingActivity activity;

	CustomAlbumClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.config.setSystemAlbum(false);
	}

}

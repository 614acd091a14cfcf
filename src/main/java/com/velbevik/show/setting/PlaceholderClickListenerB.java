/*
 * Holds the settings activity but never reads it. Setting this listener on a view makes the view
 * clickable without triggering any action.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class PlaceholderClickListenerB implements OnClickListener {

	final SettingActivity activity;

	PlaceholderClickListenerB(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Intentionally does nothing.
	}

}

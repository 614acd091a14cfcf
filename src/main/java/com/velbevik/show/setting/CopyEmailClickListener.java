/*
 * Copies the about screen's email string resource to the clipboard and confirms with a short
 * toast. The android.text ClipboardManager is cast from the CLIPBOARD_SERVICE system service, and
 * setText replaces whatever the clipboard held before.
 */
package com.velbevik.show.setting;

import android.app.Activity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.velbevik.show.R;

class CopyEmailClickListener implements OnClickListener {

	final AboutActivity activity;

	CopyEmailClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager copy = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		copy.setText(activity.getString(R.string.about_emial_address));
		Toast.makeText(activity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
	}

}

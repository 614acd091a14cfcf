/*
 * Dialog button handler that dismisses the dialog and puts the about screen in its no-update
 * state. Tip1 shows the not-update text, tip2 is hidden, and the check button gets its default
 * background and about-update label.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;
import android.view.View;

import com.velbevik.show.R;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	UpdateDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.tip1.setText(R.string.not_update);
		activity.tip2.setVisibility(View.GONE);
		activity.checkButton.setBackgroundResource(R.drawable.check_update);
		activity.checkButton.setText(R.string.about_update);
	}
}

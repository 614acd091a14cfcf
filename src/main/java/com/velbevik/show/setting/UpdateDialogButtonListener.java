/*
 * Handles button clicks in the Umeng update dialog on the about screen. Status 5 shows the
 * download popup. Statuses 6 and 7 run the same steps: both tips appear, the check button gets the
 * push background and update-now label, and updateInProgress becomes true. Any other status
 * changes nothing.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogButtonListener implements UmengDialogButtonListener {

	final AboutActivity activity;

	UpdateDialogButtonListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int status) {
		switch (status) {
		case 5:
			activity.showDownloadPopup();
			break;
		case 6:
			activity.tip1.setVisibility(View.VISIBLE);
			activity.tip2.setVisibility(View.VISIBLE);
			activity.checkButton.setBackgroundResource(R.drawable.check_update_push);
			activity.checkButton.setText(R.string.update_now);
			activity.updateInProgress = true;
			break;
		case 7:
			activity.tip1.setVisibility(View.VISIBLE);
			activity.tip2.setVisibility(View.VISIBLE);
			activity.checkButton.setBackgroundResource(R.drawable.check_update_push);
			activity.checkButton.setText(R.string.update_now);
			activity.updateInProgress = true;
			break;
		}

	}
}

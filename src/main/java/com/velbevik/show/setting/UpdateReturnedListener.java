/*
 * Handles the Umeng update-check result. Only status 0 changes anything: both tips appear and the
 * check button switches to the update-now look. The response is kept in updateResponse and
 * updateInProgress becomes true. Other statuses leave the screen as it was.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateReturnedListener implements UmengUpdateListener {

	final AboutActivity activity;

	UpdateReturnedListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0:
			activity.tip1.setVisibility(View.VISIBLE);
			activity.tip2.setVisibility(View.VISIBLE);
			activity.checkButton.setBackgroundResource(R.drawable.check_update_push);
			activity.checkButton.setText(R.string.update_now);
			activity.updateResponse = updateInfo;
			activity.updateInProgress = true;
		}

	}

}

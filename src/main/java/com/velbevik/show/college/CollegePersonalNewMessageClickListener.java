/*
 * New-message badge handler: hides the badge and hands the unread count to the event screen. It
 * then resets the count to 0 both in the account response and in Config, and starts the screen
 * under request code 2323.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.Config;

class CollegePersonalNewMessageClickListener implements View.OnClickListener {

	private final TextView messageBadge;
	final CollegePersonalActivity activity;

	CollegePersonalNewMessageClickListener(
			CollegePersonalActivity activity,
			TextView messageBadge) {
		this.activity = activity;
		this.messageBadge = messageBadge;
	}

	@Override
	public void onClick(View view) {
		messageBadge.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(activity, EventActivity.class);
		// The count is read into the intent before it is reset; reversing these steps would always
		// pass 0.
		intent.putExtra("extra_college_messagenum",
				activity.accountRes.getNewmessages());
		activity.accountRes.setNewmessages(0);
		Config.getInstance().setCollegeNewMsgNum(0);
		activity.startActivityForResult(intent, 2323);
	}

	
}

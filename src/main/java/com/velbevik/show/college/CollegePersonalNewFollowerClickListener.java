/*
 * New-follower badge handler: hides the badge, resets the new-follower count in the account
 * response to 0, and opens the fans list for targetId.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.TextView;

class CollegePersonalNewFollowerClickListener implements View.OnClickListener {

	private final TextView followerBadge;
	final CollegePersonalActivity activity;

	CollegePersonalNewFollowerClickListener(
			CollegePersonalActivity activity,
			TextView followerBadge) {
		this.activity = activity;
		this.followerBadge = followerBadge;
	}

	@Override
	public void onClick(View view) {
		followerBadge.setVisibility(View.GONE);
		// accountRes is used without a null check, so it must already be loaded.
		activity.accountRes.setNewfollowers(0);
		activity.startFansActivity(activity.targetId);
	}

	
}

/*
 * Follow button handler on a user's page. A logged-in user sends a follow request with flag 1 for
 * targetId. The reply goes through a request listener that carries the followed layout and the
 * unfollow view, so the result task can swap them. A logged-out user is sent to the login screen
 * for a result instead.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;

class CollegePersonalFollowClickListener implements View.OnClickListener {

	private final LinearLayout layout;
	private final TextView unfollowView;
	final CollegePersonalActivity activity;

	CollegePersonalFollowClickListener(
			CollegePersonalActivity activity,
			LinearLayout layout, TextView unfollowView) {
		this.activity = activity;
		this.layout = layout;
		this.unfollowView = unfollowView;
	}

	@Override
	public void onClick(View view) {
		if (UserConfig.getInstance().isLoggedIn()) {
			DoFollowParam param = new DoFollowParam(activity);
			param.setTargetid(activity.targetId);
			param.setUserid(UserConfig.getInstance().getUserId());
			param.setFlag(1);
			RPCClient.getInstance().requestDoFollow(param,
					new CollegePersonalFollowRequestListener(this, layout, unfollowView));
		} else {
			// Login is started under request code 2309 with register_from set to "follow-user".
			Intent intent = new Intent(activity, CollegeLoginActivity.class);
			intent.putExtra("register_from", "follow-user");
			activity.startActivityForResult(intent, 2309);
		}
	}

}

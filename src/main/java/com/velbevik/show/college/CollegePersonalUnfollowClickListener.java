/*
 * Unfollow button handler: sends a follow request with flag 0 for targetId through
 * requestDoFollowAlt. The reply goes to a listener carrying the followed layout and the follow
 * view.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;

class CollegePersonalUnfollowClickListener implements View.OnClickListener {

	private final LinearLayout layout;
	private final TextView view;
	final CollegePersonalActivity activity;

	CollegePersonalUnfollowClickListener(
			CollegePersonalActivity activity,
			LinearLayout layout, TextView view) {
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		DoFollowParam param = new DoFollowParam(activity);
		param.setTargetid(activity.targetId);
		param.setUserid(UserConfig.getInstance().getUserId());
		param.setFlag(0);
		// this.view is the stored follow view, not the clicked view parameter that shadows the
		// field inside this method.
		RPCClient.getInstance().requestDoFollowAlt(param,
				new CollegePersonalUnfollowRequestListener(this, layout, this.view));
	}

}

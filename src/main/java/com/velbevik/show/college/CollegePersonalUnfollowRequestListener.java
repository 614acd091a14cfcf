/*
 * Receives the unfollow request's result and posts a result task with the stored layout and view
 * onto the activity's UI thread; trans and cmd are ignored.
 */
package com.velbevik.show.college;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;

class CollegePersonalUnfollowRequestListener implements RPCClient.OnRequestListener {

	private final LinearLayout layout;
	private final TextView view;
	final CollegePersonalUnfollowClickListener parent;

	CollegePersonalUnfollowRequestListener(
			CollegePersonalUnfollowClickListener parent,
			LinearLayout layout, TextView view) {
		this.parent = parent;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onResult(int resultCode, int trans, int cmd,
			Object response) {
		parent.activity.runOnUiThread(new CollegePersonalUnfollowResultTask(
				this, resultCode, response, layout, view));

	}

}

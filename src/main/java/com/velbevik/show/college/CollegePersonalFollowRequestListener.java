/*
 * Receives the follow request's result and posts a result task onto the activity's UI thread,
 * because that task changes views and shows toasts.
 */
package com.velbevik.show.college;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;

class CollegePersonalFollowRequestListener implements RPCClient.OnRequestListener {

	private final LinearLayout layout;
	private final TextView view;
	final CollegePersonalFollowClickListener parent;

	CollegePersonalFollowRequestListener(
			CollegePersonalFollowClickListener parent,
			LinearLayout layout, TextView view) {
		this.parent = parent;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onResult(int resultCode, int trans, int cmd,
			Object response) {
		// trans and cmd are not used. Only resultCode, response and the two stored views are
		// passed on.
		parent.activity.runOnUiThread(new CollegePersonalFollowResultTask(
				this, resultCode, response, layout, view));
	}

}

/*
 * Applies a follow result on the UI thread. Success requires all three of: transport code 200, a
 * non-null response, and a response code of 1. On success it toasts, marks the account as followed
 * and swaps the views. Every other case shows the same failure toast and leaves the views and the
 * followed flag unchanged.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class CollegePersonalFollowResultTask implements Runnable {

	private final int resultCode;
	private final Object response;
	private final LinearLayout layout;
	private final TextView view;
	final CollegePersonalFollowRequestListener listener;

	CollegePersonalFollowResultTask(
			CollegePersonalFollowRequestListener listener,
			int resultCode, Object response,
			LinearLayout layout, TextView view) {
		this.listener = listener;
		this.resultCode = resultCode;
		this.response = response;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void run() {
		if (resultCode == 200) {
			// The cast assumes the response object is a DoFollowRes; any other type would throw
			// ClassCastException.
			DoFollowRes doFollowRes = (DoFollowRes)response;
			if (doFollowRes != null) {
				// accountRes is dereferenced below without a check, so it must be loaded before a
				// follow succeeds.
				if (doFollowRes.getCode() == 1) {
					Toast.makeText(listener.parent.activity, R.string.followed_success, Toast.LENGTH_SHORT).show();
					// Success hides the follow view and shows the followed layout; followed is set
					// to 1 here, the opposite of the value the unfollow task sets.
					listener.parent.activity.accountRes.setFollowed(1);
					layout.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
				} else {
					// Any server code other than 1 counts as failure, whatever its value.
					Toast.makeText(listener.parent.activity, R.string.followed_failed, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(listener.parent.activity, R.string.followed_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(listener.parent.activity, R.string.followed_failed, Toast.LENGTH_SHORT).show();
		}
	}

	
}

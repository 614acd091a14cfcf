/*
 * Applies an unfollow result on the UI thread, mirroring the follow result task. Success needs
 * transport code 200, a non-null response and a response code of 1. It then toasts, sets followed
 * to 0, hides the followed layout and shows the follow view again. All other cases show the same
 * failure toast and change nothing.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class CollegePersonalUnfollowResultTask implements Runnable {

	private final int resultCode;
	private final Object response;
	private final LinearLayout layout;
	private final TextView view;
	final CollegePersonalUnfollowRequestListener listener;

	CollegePersonalUnfollowResultTask(
			CollegePersonalUnfollowRequestListener listener,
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
			DoFollowRes doFollowRes = (DoFollowRes)response;

			if (doFollowRes != null) {
				if (doFollowRes.getCode() == 1) {
					Toast.makeText(listener.parent.activity, R.string.remove_followed_success,
							Toast.LENGTH_SHORT).show();
					// accountRes is dereferenced without a check, so it must have been loaded
					// before unfollowing.
					listener.parent.activity.accountRes.setFollowed(0);
					layout.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(listener.parent.activity, R.string.remove_followed_failed,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(listener.parent.activity, R.string.remove_followed_failed,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(listener.parent.activity, R.string.remove_followed_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

}

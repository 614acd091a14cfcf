/*
 * Handles the response to a score-adding request on the sign-in screen. The activity's
 * pendingTaskId tells which request it was: 1001 for sign-in and 1002 for an invitation, which
 * sets the toast text. A successful sign-in marks the user as signed in. If points were awarded, a
 * toast shows them and the new total is shown and saved in the user config. The sign-in views and
 * availability are refreshed on every successful response.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.ScoreAddRes;
import com.velbevik.show.widget.AddScoreToast;

import org.apache.http.HttpStatus;

class ScoreAddUpdater implements Runnable {
	
	final CollegeSignInActivity activity;
	
	private final int responseCode;
	
	private final Object response;

	ScoreAddUpdater(CollegeSignInActivity activity, int responseCode,
			Object response) {
		this.activity = activity;
		this.responseCode = responseCode;
		this.response = response;
	}

	@Override
	public void run() {
		if (responseCode == HttpStatus.SC_OK) {
			ScoreAddRes res = (ScoreAddRes) response;
			// A non-200 status, a null response or a code other than 1 leaves everything
			// unchanged.
			if (res == null || res.getCode() != 1) {
				return;
			}
			if (activity.pendingTaskId == 1001) {
				activity.signedIn = true;
			}
			// Zero or missing points still refresh the views, but no toast is shown and no total
			// is saved.
			if (res.getMyScoreInfo() == null || res.getMyScoreInfo().getScore() == 0) {
				activity.updateSignInViews();
				activity.getCanSignIn();
				return;
			}
			AddScoreToast addScoreToast = null;
			if (activity.pendingTaskId == 1002) {
				addScoreToast = new AddScoreToast(activity,
						activity.getString(R.string.invite_success),
						res.getMyScoreInfo().getScore());
			} else if (activity.pendingTaskId == 1001) {
				addScoreToast = new AddScoreToast(activity,
						activity.getString(R.string.sign_in_success),
						res.getMyScoreInfo().getScore());
			}
			// When points are awarded, pendingTaskId has to be 1001 or 1002, because only those
			// two cases create a toast.
			addScoreToast.show();
			activity.pointsText.setText(String.valueOf(
					res.getMyScoreInfo().getTotal()));
			activity.userInfo.setTotalPoints(res.getMyScoreInfo().getTotal());
			UserConfig.getInstance().saveUserInfo(activity.userInfo);
			activity.updateSignInViews();
			activity.getCanSignIn();
		}
	}

}

/*
 * Runnable that applies an account-update response on the login screen. It first hides loading,
 * then branches on the transport result code and the response's own code. Code 1 saves the edited
 * user info, shows a score toast or a plain success toast, sets RESULT_OK, and opens either the
 * probation screen or the personal page before finishing. Code -212 reports that the nickname is
 * taken. Any other failure shows the server message or a generic failure toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UpdateAccountRes;
import com.velbevik.show.widget.AddScoreToast;

class CollegeLoginAccountUpdateTask implements Runnable {

	private final int resultCode;
	private final Object response;
	final CollegeLoginActivity activity;

	CollegeLoginAccountUpdateTask(
			CollegeLoginActivity activity,
			int resultCode, Object response) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public void run() {
		// Loading is hidden before any branch, so success and every failure path all leave the
		// indicator off.
		activity.hideLoading();
		if (resultCode == 200) {
			UpdateAccountRes updateRes = (UpdateAccountRes)response;
			if (updateRes != null) {
				if (updateRes.getCode() == 1) {
					if (activity.userInfo != null) {
						UserConfig.getInstance().saveUserInfo(activity.userInfo);
					}
					// A missing score object or a score of 0 falls back to the plain success
					// toast.
					if (updateRes.getMyscore() != null &&
							updateRes.getMyscore().getScore() != 0) {
						new AddScoreToast(activity,
								activity.getString(R.string.improve_success),
								updateRes.getMyscore().getScore()).show();
					} else {
						Toast.makeText(activity, R.string.update_account_success, Toast.LENGTH_SHORT).show();
					}
					activity.setResult(Activity.RESULT_OK);
					if (activity.isFromProbation) {
						Intent intent = new Intent(activity,
								CollegeProbationActivity.class);
						activity.startActivity(intent);
					} else {
						activity.openPersonalPage();
					}
					activity.finish();
				} else if (updateRes.getCode() == -212) {
					Toast.makeText(activity, R.string.nickname_already_exist, Toast.LENGTH_SHORT).show();
				} else {
					// A null or empty server message falls back to the generic failure string.
					if (updateRes.getErrMsg() != null &&
							updateRes.getErrMsg().length() != 0) {
						Toast.makeText(activity, updateRes.getErrMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
		}
	}

}

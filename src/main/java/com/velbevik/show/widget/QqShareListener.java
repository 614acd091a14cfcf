/*
 * Callback for a QQ share that reads the result code from the JSON response. Only when that code
 * is 0 does it show the upload-success toast, hide the share panel and bottom bar, and award the
 * share score.
 */
package com.velbevik.show.widget;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqShareListener implements IUiListener {
	final CollegeShareView shareView;

	QqShareListener(CollegeShareView shareView2) {
		shareView = shareView2;
	}

	@Override
	public void onError(UiError error) {
		// Errors show the SDK's own message as a short toast; a cancel is silent.
		Toast.makeText(shareView.activity, error.errorMessage,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		JSONObject obj = (JSONObject) response;
		int ret;
		try {
			// A missing or non-integer ret throws JSONException, which is only printed, so the
			// panel stays open and no score is given; any ret other than 0 does the same.
			ret = obj.getInt("ret");
			if (ret == 0) {
				Toast.makeText(
						shareView.activity,
						shareView.activity.getResources().getString(
								R.string.upload_success), Toast.LENGTH_SHORT)
						.show();
				Log.d(CollegeShareView.TAG, "--------- 1227 share qq success");
				shareView.shareLayout.setVisibility(View.GONE);
				shareView.bottomBar.hide();
				shareView.awardShareScore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

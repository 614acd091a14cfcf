/*
 * Handles the result of a QQ upload. Errors show the SDK message as a toast and cancels do
 * nothing; a completed call counts as success only when the JSON ret field is 0.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUploadListener implements IUiListener {
	final CollegeShareView shareView;

	QqUploadListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onError(UiError error) {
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
			// A missing ret only prints the JSONException and leaves the panel open.
			ret = obj.getInt("ret");
			if (ret == 0) {
				// 分享成功
				Toast.makeText(
						shareView.activity,
						shareView.activity.getString(R.string.upload_success),
						Toast.LENGTH_SHORT).show();
				// A successful upload closes the panel the same way a share does, and the share
				// score is awarded.
				shareView.shareLayout.setVisibility(View.GONE);
				shareView.bottomBar.hide();
				shareView.awardShareScore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the Weibo follow request's callbacks. Each callback first removes the dialog with id
 * -101. Success posts the score grant for task 1004 through the activity handler. An error message
 * parsed as JSON whose error_code is "20506" posts the already-followed toast.
 */
package com.velbevik.show.college;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of the Weibo follow request.
 * 
 */
class CollegeEarnWeiboListener implements RequestListener {

	final CollegeEarnActivity activity;

	CollegeEarnWeiboListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		activity.removeDialog(-101);
		activity.handler.post(new CollegeEarnFollowRunnable(this));
	}

	@Override
	public void onError(WeiboException e) {
		activity.removeDialog(-101);
		// The exception message is parsed as JSON. Text that does not parse is printed and
		// dropped, with no toast shown.
		try {
			JSONObject jsonObject = new JSONObject(e.getMessage());
			if ("20506".equals(jsonObject.getString("error_code"))) {
				activity.handler.post(new CollegeEarnAlreadyAttentionToast(
						this));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onIOException(IOException e) {
		activity.removeDialog(-101);
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream mBAOut) {
		activity.removeDialog(-101);
	}
}

/*
 * Receives the result of the about screen's Weibo request. Each callback first removes dialog
 * -101, the dialog the cancel listener also dismisses. Success posts the attention toast through
 * the activity's handler.
 */
package com.velbevik.show.setting;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboRequestListener implements RequestListener {

	final AboutActivity activity;

	WeiboRequestListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		activity.removeDialog(-101);
		activity.handler.post(new AttentionToastTask(this));
	}

	@Override
	public void onIOException(IOException e) {
		// I/O failures only remove the dialog and show no message.
		activity.removeDialog(-101);
	}

	@Override
	public void onError(WeiboException e) {
		activity.removeDialog(-101);
		try {
			// The exception message is parsed as JSON. Text that is not JSON, or that lacks
			// error_code, throws JSONException, which is printed and ignored, so no toast appears.
			// Any other error code is also silent.
			JSONObject object = new JSONObject(e.getMessage());
			String errorCode = object.getString("error_code");
			// 20506: the account is already followed
			if ("20506".equals(errorCode)) {
				activity.handler.post(new AlreadyAttentionToastTask(this));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream arg0) {
		activity.removeDialog(-101);
	}
}

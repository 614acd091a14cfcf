/*
 * Turns share SDK callbacks into requestListener calls; cancel produces no callback.
 */
package com.velbevik.show.sns;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QzoneShareListener implements IUiListener {
	final Share share;

	QzoneShareListener(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void onError(UiError error) {
		// Errors are reported under "tencent" while success is reported under "qzone".
		share.requestListener.onFailure("tencent", error.errorMessage);
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObj = (JSONObject) response;
		try {
			// Only a ret of 0 counts as success; any other ret, or a missing ret, produces no
			// callback.
			if (jsonObj.getInt("ret") == 0) {
				share.requestListener.onSuccess("qzone", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
	}
}

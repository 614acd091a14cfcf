/*
 * Share callback that shows the error message as a toast on failure. On a JSON response whose ret
 * is 0, it shows the upload-success toast and, given a web view and a callback URL, unlocks the
 * template id parsed from that URL before calling onUnlockSuccess.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUploadResultListener implements IUiListener {

	final MakeupActivity activity;

	ShareUploadResultListener(MakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(activity,
				error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		// The response is cast to JSONObject; a JSONException, for example from a missing ret key,
		// is printed and nothing else runs.
		JSONObject jsonObject = (JSONObject)response;
		try {
			if(jsonObject.getInt("ret") == 0){
				Toast.makeText(activity,
						activity.getString(R.string.upload_success),
						Toast.LENGTH_SHORT).show();
				// Without a web view or callback URL, success only shows the toast and no template
				// is unlocked.
				if(activity.webView != null && activity.callbackUrl != null){
					int templateId = activity.parseTemplateId(activity.callbackUrl);
					activity.unlockTemplate(templateId);
					activity.onUnlockSuccess();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
	}
	
}

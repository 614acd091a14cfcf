/*
 * Reports tauth UI results as toasts: an error shows its message, a completed reply with ret 0
 * shows the upload success string, and cancel does nothing.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUiListener implements IUiListener {
	final ShareActivity activity;
	
	ShareUiListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(UiError error) {
		Toast.makeText(activity, error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jobj = (JSONObject) response;
		try {
			// A reply without a numeric ret throws JSONException, which is printed, and no toast
			// is shown.
			if(jobj.getInt("ret") == 0) {
				Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		
	}
}

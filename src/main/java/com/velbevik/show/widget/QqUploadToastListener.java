/*
 * Reports the outcome of a QQ upload the same way as the other QQ result handlers, but only
 * reports. A ret of 0 shows the upload-success toast and errors show the SDK message, while
 * neither the share panel nor the score is touched.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUploadToastListener implements IUiListener {
	final CollegeShareView shareView;

	QqUploadToastListener(CollegeShareView shareView2) {
		shareView = shareView2;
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
		JSONObject jsonObject = (JSONObject) response;
		try {
			// A missing or non-integer ret is only printed, with no toast.
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Toast.makeText(
						shareView.activity,
						shareView.activity
								.getString(R.string.upload_success),
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}

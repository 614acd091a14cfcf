package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a share request's result. An error shows its message as a toast. A response with ret
 * equal to 0 shows a success toast, logs an analytics event, and posts the device token to
 * callbackUrl when one is set.
 */
class SpreadWebShareListener implements IUiListener {

	final SpreadWebView view;
	
	SpreadWebShareListener(SpreadWebView _view) {

		view = _view;
	}

	@Override
	public void onError(UiError arg0) {

		Toast.makeText(view.activity, arg0.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object arg0) {

		JSONObject result = (JSONObject) arg0;
		
		try {
			// A ret value other than 0 falls through with no message.
			if (result.getInt("ret") == 0) {
				Toast.makeText(view.activity, view.activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
				// An empty promotionId counts as absent, so the event is logged without a value.
				if (view.promotionId != null && view.promotionId.length() != 0) {
					MobclickAgent.onEvent(view.activity, "activity_success", view.promotionId);
				} else {
					MobclickAgent.onEvent(view.activity, "activity_success");
				}
				if (view.callbackUrl != null) {
					byte[] deviceToken = RPCClient.getInstance().getDeviceTokenBytes(view.activity);
					view.postUrl(view.callbackUrl, deviceToken);
				}
			}
		} catch (JSONException e) {
			// A response with no integer ret ends up here; the trace is printed and no toast is
			// shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {

	}

}

/*
 * Applies an upload response to the view. Only what value 208 is handled. It dismisses progress,
 * then either posts the returned URL with the device token (customized views) or dispatches it for
 * sharing. Any other outcome shows an error toast.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileRes;

class SpreadWebUploadResultRunnable implements Runnable {

	private final int what;
	private final int code;
	private final Object response;
	
	final SpreadWebView view;
	
	SpreadWebUploadResultRunnable(SpreadWebView _view, int _what, int _code, Object _response) {

		view = _view;
		what = _what;
		code = _code;
		response = _response;
	}

	@Override
	public void run() {

		switch (what) {
		case 208:
			view.dismissProgress();
			
			int handled = 0;
			// Success needs code 200 and a non-null UploadFileRes whose own code is 1. For
			// example, code 200 with a result code of 0 still leaves handled at 0 and shows the
			// toast.
			if (code == 200) {
				UploadFileRes res = (UploadFileRes) response;
				if (res != null && res.getCode() == 1) {
					if (view.customized) {
						byte[] deviceToken = RPCClient.getInstance().getDeviceTokenBytes(view.activity);
						view.postUrl(res.getUrl(), deviceToken);
						handled = 1;
					} else {
						view.dispatchShare(res.getUrl());
						handled = 1;
					}
				}
			}
			
			if (handled == 0) {
				// The message depends on fromTempCache: err_network when it is set, stareto_failed
				// otherwise.
				if (view.fromTempCache) {
					Toast.makeText(view.activity, view.activity.getString(R.string.err_network), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(view.activity, view.activity.getString(R.string.stareto_failed), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Other what values change nothing, so the progress indicator stays visible.
		default:
			break;
		}
	}

}

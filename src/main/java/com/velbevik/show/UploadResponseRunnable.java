/*
 * UI-thread handler for a server reply. For message 208 it dismisses progress and shares the
 * returned URL when the status is 200 and the response code is 1; every other 208 outcome,
 * including a null response, shows the failure toast.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.UploadFileRes;

class UploadResponseRunnable implements Runnable {

	final MakeupActivity activity;
	private final int what;
	private final int code;
	private final Object response;
	
	UploadResponseRunnable(MakeupActivity activity, int what, int code, Object response){
		this.activity = activity;
		this.what = what;
		this.code = code;
		this.response = response;
	}
	
	@Override
	public void run() {
		// Values of what other than 208 do nothing.
		switch (what) {
			case 208:
				activity.dismissProgress();
				boolean handled = false;
				// For example, code 200 with getCode 0 leaves handled false, so the failure toast
				// appears.
				if (code == 200) {
					UploadFileRes res = (UploadFileRes) response;
					if (res != null && res.getCode() == 1) {
						handled = true;
						final String url = res.getUrl();
						activity.shareCurrent(url);
					}
				}
				if(!handled){
					Toast.makeText(activity, activity.getString(R.string.stareto_failed), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
}

/*
 * On cancel, dismisses dialog id -101, the same id the Weibo request listener removes. It prints
 * any exception from that, then still cancels the about activity's pending request.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;

class WeiboCancelListener implements DialogInterface.OnCancelListener {
	final AboutActivity activity;

	WeiboCancelListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			activity.dismissDialog(-101);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.cancelRequest();
	}

}

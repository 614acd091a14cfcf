/*
 * When run, follows the weibo account with the bundle's token. The activity's updateChecked flag
 * limits this to the first run per activity instance.
 */
package com.velbevik.show.setting;

import android.os.Bundle;

class AuthSuccessRunnable implements Runnable {

	final SinaAuthListener outer;

	private final Bundle bundle;

	AuthSuccessRunnable(SinaAuthListener outerInstance, Bundle bundle) {
		this.outer = outerInstance;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		if (!outer.activity.updateChecked) {
			outer.activity.updateChecked = true;
			outer.activity.followWeibo(bundle.getString("token"));
		}
	}
}

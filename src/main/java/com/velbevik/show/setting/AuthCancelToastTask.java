/*
 * Runnable that shows a short toast with the auth-cancel text, read through getString, in the
 * settings activity held by the given auth listener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class AuthCancelToastTask implements Runnable {
	final ShareAuthListener listener;

	AuthCancelToastTask(ShareAuthListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, listener.activity.getString(R.string.auth_cancel),
				Toast.LENGTH_SHORT).show();
	}
}

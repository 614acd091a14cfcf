/*
 * Runnable that shows a short toast with the message captured at construction, in the activity of
 * the given auth listener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

class AuthErrorToastTask implements Runnable {

	final ShareAuthListener listener;
	private final String message;

	AuthErrorToastTask(ShareAuthListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, message, 0).show();
	}

}

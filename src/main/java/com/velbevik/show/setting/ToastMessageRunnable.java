/*
 * When run, shows the given message as a short toast over the activity held by the
 * SinaAuthListener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {

	final SinaAuthListener outer;

	private final String message;

	ToastMessageRunnable(SinaAuthListener outerInstance, String message) {
		this.outer = outerInstance;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
	}
}

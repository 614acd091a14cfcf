/*
 * When run, shows the short auth_cancel toast over the activity held by the given
 * SinaAuthListener.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class AuthCancelToastRunnable implements Runnable {

	final SinaAuthListener outer;

	AuthCancelToastRunnable(SinaAuthListener outerInstance) {
		this.outer = outerInstance;
	}

	@Override
	public void run() {
		Toast.makeText(outer.activity, R.string.auth_cancel,
				Toast.LENGTH_SHORT).show();
	}
}

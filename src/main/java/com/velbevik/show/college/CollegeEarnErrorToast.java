/*
 * Shows the error message received from the share authorization, as a short toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

/**
 * Share sina error to show the error message.
 * 
 */
class CollegeEarnErrorToast implements Runnable {

	final CollegeEarnShareListener listener;
	private final String message;

	CollegeEarnErrorToast(CollegeEarnShareListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, message, Toast.LENGTH_SHORT).show();
	}
}

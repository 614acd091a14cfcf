/*
 * Shows the error text passed to ShareOauthCallback.onError as a long toast, run through
 * runOnUiThread so the toast is created on the UI thread.
 */
package com.velbevik.show.college;

import android.widget.Toast;

class AuthErrorRunnable implements Runnable {
    final ShareOauthCallback listener;

    private final String errMsg;

    AuthErrorRunnable(ShareOauthCallback listener, String errMsg) {
        this.listener = listener;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        Toast.makeText(listener.listener, errMsg,
                Toast.LENGTH_LONG).show();
    }
}

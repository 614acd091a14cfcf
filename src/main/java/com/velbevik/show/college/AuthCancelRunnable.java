/*
 * Shows the auth-cancel toast on the UI thread; ShareOauthCallback posts it from onUserInfo, and
 * the callback's listener field supplies the activity used as context.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

class AuthCancelRunnable implements Runnable {
    final ShareOauthCallback listener;

    AuthCancelRunnable(ShareOauthCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.listener,
                listener.listener.getString(R.string.auth_cancel),
                Toast.LENGTH_LONG).show();
    }
}

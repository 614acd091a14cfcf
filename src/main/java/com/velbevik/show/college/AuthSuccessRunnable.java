/*
 * Shows the activity's loading indicator; ShareOauthCallback.onComplete posts it to the UI thread.
 */
package com.velbevik.show.college;

class AuthSuccessRunnable implements Runnable {
    final ShareOauthCallback listener;

    AuthSuccessRunnable(ShareOauthCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.listener.showLoading();
    }
}

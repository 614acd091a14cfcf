/*
 * Receives social-login results for the activity, which is held in the field named listener.
 * onComplete queues showLoading on the UI thread, then on the calling thread saves the provider's
 * user info, requests user info and syncs the account. onUserInfo shows the cancel toast, and
 * onError shows the error text.
 */
package com.velbevik.show.college;

import android.os.Bundle;

import com.velbevik.show.sns.ShareOauthListener;

class ShareOauthCallback implements ShareOauthListener {
    final CollegeLoginActivity listener;

    ShareOauthCallback(CollegeLoginActivity activity) {
        this.listener = activity;
    }

    @Override
    public void onComplete(String snsId, Bundle bundle) {
        listener.runOnUiThread(new AuthSuccessRunnable(this));
        listener.saveSnsUserInfo(snsId, bundle);
        listener.getUserInfo();
        listener.syncAccount(snsId);
    }

    @Override
    public void onUserInfo(String snsId, Bundle bundle) {
        listener.runOnUiThread(new AuthCancelRunnable(this));
    }

    @Override
    public void onError(String snsId, String errMsg) {
        listener.runOnUiThread(new AuthErrorRunnable(this, errMsg));
    }
}

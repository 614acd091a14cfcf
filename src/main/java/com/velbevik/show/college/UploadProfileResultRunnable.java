/*
 * Handles the avatar upload reply. On success it stores the returned URL as the user's icon and
 * calls updateAccount to send the profile; each failure branch hides the loading state and shows
 * update_headpic_failed.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.UploadProfileRes;

class UploadProfileResultRunnable implements Runnable {
    final CollegeEditActivity activity;
    private final int responseCode;
    private final Object response;

    UploadProfileResultRunnable(CollegeEditActivity activity, int responseCode, Object response) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.response = response;
    }
    @Override
    public void run() {
        if (responseCode == 200) {
            UploadProfileRes uploadProfileRes = (UploadProfileRes) response;
            if (uploadProfileRes != null) {
                // On this path the loading state stays on because the account update still
                // follows.
                if (uploadProfileRes.getCode() == 1) {
                    String url = uploadProfileRes.getUrl();
                    if (activity.userInfo != null) {
                        activity.userInfo.setIcon(url);
                        // Update User
                        activity.updateAccount();
                    }
                    
                } else {
                    activity.hideLoading();
                    Toast.makeText(activity, R.string.update_headpic_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.hideLoading();
                Toast.makeText(activity, R.string.update_headpic_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.hideLoading();
            Toast.makeText(activity, R.string.update_headpic_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

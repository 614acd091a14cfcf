/*
 * Handles the reply to an avatar upload. On a 200 response whose UploadProfileRes code is 1, the
 * returned URL becomes userInfo's icon and updateProfile runs with the loading indicator still
 * shown. Any other outcome hides loading and shows the head-picture failure toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.UploadProfileRes;

class UploadHeadPicResultTask implements Runnable {
    final CollegeLoginActivity activity;

    private final int code;
    /**
     * Must be an UploadProfileRes or null when code is 200, or the cast in run throws
     * ClassCastException.
     */
    private final Object result;

    UploadHeadPicResultTask(CollegeLoginActivity activity, int code,
            Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (code == 200) {
            UploadProfileRes uploadRes = (UploadProfileRes) result;
            if (uploadRes != null) {
                if (uploadRes.getCode() == 1) {
                    String uploadUrl = uploadRes.getUrl();
                    // With no userInfo the successful result is dropped, and loading is not hidden
                    // here.
                    if (activity.userInfo != null) {
                        activity.userInfo.setIcon(uploadUrl);
                        activity.updateProfile();
                    }
                } else {
                    activity.hideLoading();
                    Toast.makeText(activity, R.string.update_headpic_failed,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.hideLoading();
                Toast.makeText(activity, R.string.update_headpic_failed,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.hideLoading();
            Toast.makeText(activity, R.string.update_headpic_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

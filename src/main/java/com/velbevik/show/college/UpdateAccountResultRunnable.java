/*
 * Handles the account update reply on the edit screen. It always hides the loading state; on
 * success it saves userInfo locally, shows a points or plain toast and closes the screen with
 * RESULT_OK, and any failure leaves the screen open with a toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UpdateAccountRes;
import com.velbevik.show.widget.AddScoreToast;

class UpdateAccountResultRunnable implements Runnable {
    final CollegeEditActivity activity;
    private final int responseCode;
    private final Object response;

    UpdateAccountResultRunnable(CollegeEditActivity activity, int responseCode, Object response) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.response = response;
    }
    @Override
    public void run() {
        // Loading is hidden first so that every branch below ends with it dismissed.
        activity.hideLoading();
        
        if (responseCode == 200) {
            UpdateAccountRes updateAccountRes = (UpdateAccountRes) response;
            if (updateAccountRes != null) {
                if (updateAccountRes.getCode() == 1) {
                    // 更新自己的数据
                    if (activity.userInfo != null) {
                        // The profile is saved locally only after the server accepts the change,
                        // so a failed update leaves the stored profile as it was.
                        UserConfig.getInstance().saveUserInfo(activity.userInfo);
                    }
                    // A non-zero score award shows the improve_success toast with the points;
                    // otherwise the plain success text is shown.
                    if (updateAccountRes.getMyscore() != null && updateAccountRes.getMyscore().getScore() != 0) {
                        AddScoreToast toast = new AddScoreToast(activity, activity.getString(R.string.improve_success), 
                                updateAccountRes.getMyscore().getScore());
                        toast.show();
                    } else {
                        Toast.makeText(activity, R.string.update_account_success, Toast.LENGTH_SHORT).show();
                    }
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (updateAccountRes.getCode() == -212) {
                    // Body code -212 gets the nickname_already_exist message.
                    Toast.makeText(activity, R.string.nickname_already_exist, Toast.LENGTH_SHORT).show();
                } else if (updateAccountRes.getErrMsg() != null && updateAccountRes.getErrMsg().length() != 0) {
                    // Other codes show the server's message when it is non-empty, and the generic
                    // failure text otherwise.
                    Toast.makeText(activity, updateAccountRes.getErrMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

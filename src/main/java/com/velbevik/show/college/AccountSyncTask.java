/*
 * Handles the reply to the account sync that follows social login; it drives views and toasts. A
 * successful AccountSyncRes (code 1) updates and saves the user id and nickname, then branches on
 * isfirst. A value of 1 opens the profile form for a new account, and any other value fetches the
 * full account. Every failure hides the loading indicator and shows the same sync-failed toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.AccountSyncRes;

class AccountSyncTask implements Runnable {
    final CollegeLoginActivity activity;

    private final int code;
    private final Object result;

    AccountSyncTask(CollegeLoginActivity activity, int code, Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (code == 200) {
            AccountSyncRes syncRes = (AccountSyncRes) result;
            if (syncRes != null) {
                if (syncRes.getCode() == 1) {
                    // Example: isfirst 1 shows the profile form, while 0 or 2 both go to
                    // getAccount.
                    int isFirst = syncRes.getIsfirst();
                    String userId = syncRes.getUserid();
                    String nickName = syncRes.getNickname();

                    // A null id or nickname keeps the current value, and userInfo is still saved.
                    if (activity.userInfo != null) {
                        if (userId != null) {
                            activity.userInfo.setUserId(userId);
                        }
                        if (nickName != null) {
                            activity.userInfo.setNickname(nickName);
                        }
                        UserConfig.getInstance().saveUserInfo(
                                activity.userInfo);
                    }
                    // The form path hides loading itself, while the getAccount path leaves the
                    // loading indicator shown.
                    if (isFirst == 1) {
                        activity.hideLoading();
                        activity.showProfileForm();
                        activity.initProfileViews();
                        activity.trackRegister();
                    } else {
                        activity.getAccount();
                    }
                } else {
                    // The failure paths hide the loading shown after authorization.
                    activity.hideLoading();
                    Toast.makeText(activity, R.string.sync_account_failed,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.hideLoading();
                Toast.makeText(activity, R.string.sync_account_failed,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.hideLoading();
            Toast.makeText(activity, R.string.sync_account_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

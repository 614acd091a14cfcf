/*
 * Applies the result of an account-info request to the login activity and then leaves the login
 * screen. The constructor captures the response code and the parsed result. run first merges a
 * successful AccountRes into activity.userInfo and persists it through UserConfig. It then picks
 * the next screen from the activity's isFromPersonal and isFromProbation flags. Navigation happens
 * on every path, so a failed or rejected request still moves the user on from this screen.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.AccountRes;

class AccountInfoUpdateTask implements Runnable {
    final CollegeLoginActivity activity;

    private final int code;
    /**
     * Expected to be an AccountRes or null whenever code is 200; any other type makes the cast in
     * run throw ClassCastException.
     */
    private final Object result;

    AccountInfoUpdateTask(CollegeLoginActivity activity, int code,
            Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        // Only a 200 response with an AccountRes whose own code is 1 and an existing userInfo
        // changes anything; every other combination goes straight to navigation and leaves the
        // stored user info untouched.
        if (code == 200) {
            AccountRes accountRes = (AccountRes) result;
            if (accountRes != null) {
                if (accountRes.getCode() == 1) {
                    if (activity.userInfo != null) {
                        // Null fields from the server are skipped, so values already held locally
                        // survive a partial response.
                        if (accountRes.getIcon() != null) {
                            activity.userInfo.setIcon(accountRes.getIcon());
                        }
                        if (accountRes.getCity() != null) {
                            activity.userInfo.setCity(accountRes.getCity());
                        }
                        if (accountRes.getProvince() != null) {
                            activity.userInfo.setProvince(accountRes
                                    .getProvince());
                        }
                        if (accountRes.getPhone() != null) {
                            activity.userInfo
                                    .setPhoneNum(accountRes.getPhone());
                        }
                        if (accountRes.getName() != null) {
                            activity.userInfo.setName(accountRes.getName());
                        }
                        // Address fields also skip empty strings, so a blank value cannot clear an
                        // address the user already has; for example an address_city of "" leaves
                        // the old city in place.
                        if (accountRes.getAddress_province() != null
                                && !accountRes.getAddress_province().isEmpty()) {
                            activity.userInfo.setAddressProvince(accountRes
                                    .getAddress_province());
                        }
                        if (accountRes.getAddress_region() != null
                                && !accountRes.getAddress_region().isEmpty()) {
                            activity.userInfo.setAddressRegion(accountRes
                                    .getAddress_region());
                        }
                        if (accountRes.getAddress_city() != null
                                && !accountRes.getAddress_city().isEmpty()) {
                            activity.userInfo.setAddressCity(accountRes
                                    .getAddress_city());
                        }
                        if (accountRes.getAddress_street() != null
                                && !accountRes.getAddress_street().isEmpty()) {
                            activity.userInfo.setAddressStreet(accountRes
                                    .getAddress_street());
                        }
                        if (accountRes.getAddress_postcode() != null
                                && !accountRes.getAddress_postcode().isEmpty()) {
                            activity.userInfo.setAddressPostcode(accountRes
                                    .getAddress_postcode());
                        }
                        if (accountRes.getSkin() != null) {
                            activity.userInfo.setSkin(accountRes.getSkin());
                        }
                        if (accountRes.getSensitive() != null) {
                            activity.userInfo.setSensitive(accountRes
                                    .getSensitive());
                        }
                        if (accountRes.getIdentity() != null) {
                            activity.userInfo.setIdentity(accountRes
                                    .getIdentity());
                        }
                        // The birthday parts and level2 are copied without any check, so whatever
                        // the response carries replaces the local values.
                        activity.userInfo.setBirdayYear(accountRes
                                .getBirday_year());
                        activity.userInfo.setBirdayMonth(accountRes
                                .getBirday_month());
                        activity.userInfo.setBirdayDay(accountRes
                                .getBirday_day());
                        activity.userInfo.setLevel2(accountRes.getLevel2());
                        // Saving happens once, after all fields are merged, so the stored copy
                        // matches the in-memory userInfo.
                        UserConfig.getInstance().saveUserInfo(
                                activity.userInfo);
                    }
                }
            }
        }
        // isFromPersonal is checked first, so it wins when both flags are set.
        if (activity.isFromPersonal) {
            activity.openPersonalPage();
        } else if (activity.isFromProbation) {
            // The probation screen is started and then this activity finishes, so back does not
            // return to the login screen.
            Intent intent = new Intent(activity,
                    CollegeProbationActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // This default path reports RESULT_OK to the caller whatever the outcome of the checks
            // above.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

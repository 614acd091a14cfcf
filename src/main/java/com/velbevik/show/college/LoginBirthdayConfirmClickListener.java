/*
 * Commits the birthday wheels to userInfo and writes a readable birthday into birthdayView. Month
 * and day wheels are zero-based, so index 0 becomes 1. The year wheel reserves index 0 for "no
 * year".
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.view.wheel.WheelView;

class LoginBirthdayConfirmClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView yearWheel;

    LoginBirthdayConfirmClickListener(CollegeLoginActivity activity,
            WheelView monthWheel, WheelView dayWheel, WheelView yearWheel) {
        this.activity = activity;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onClick(View v) {
        activity.hideShadow();
        activity.userInfo.setBirdayMonth(monthWheel.getCurrentItem() + 1);
        activity.userInfo.setBirdayDay(dayWheel.getCurrentItem() + 1);
        String text;
        // Year index 0 saves -1 and shows only month and day; for example month index 4 and day
        // index 9 give 5 and 10.
        if (yearWheel.getCurrentItem() == 0) {
            activity.userInfo.setBirdayYear(-1);
            text = activity.userInfo.getBirdayMonth()
                    + activity.getString(R.string.month)
                    + activity.userInfo.getBirdayDay()
                    + activity.getString(R.string.date);
        } else {
            // Other year indices map to index + 1979: index 1 is 1980 and index 11 is 1990. The
            // text then starts with the zodiac sign for that year, followed by the full date in
            // parentheses.
            activity.userInfo
                    .setBirdayYear(yearWheel.getCurrentItem() + 1980 - 1);
            text = DateUtils.getZodiac(activity,
                    activity.userInfo.getBirdayYear())
                    + " ("
                    + activity.userInfo.getBirdayYear()
                    + activity.getString(R.string.year)
                    + activity.userInfo.getBirdayMonth()
                    + activity.getString(R.string.month)
                    + activity.userInfo.getBirdayDay()
                    + activity.getString(R.string.date) + ")";
        }
        activity.birthdayView.setText(text);
    }
}

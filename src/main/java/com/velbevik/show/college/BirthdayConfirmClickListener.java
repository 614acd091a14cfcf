/*
 * Stores the birthday picked on the month, day and year wheels in the activity's userInfo and
 * writes a display string to birthdayText, after closing the panel.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.view.wheel.WheelView;

class BirthdayConfirmClickListener implements View.OnClickListener {

    final CollegeEditActivity activity;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView yearWheel;

    BirthdayConfirmClickListener(CollegeEditActivity activity, WheelView monthWheel, WheelView dayWheel, WheelView yearWheel) {
        this.activity = activity;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadOptions();
        // Wheel items are zero-based, so item 0 means month 1 and day 1.
        activity.userInfo.setBirdayMonth(monthWheel.getCurrentItem() + 1);
        activity.userInfo.setBirdayDay(dayWheel.getCurrentItem() + 1);
        String birthday;
        // Year item 0 means no year: the year is stored as -1 and the text shows only the month
        // and day, each followed by its month or date string.
        if (yearWheel.getCurrentItem() == 0) {
            activity.userInfo.setBirdayYear(-1);
            birthday = new StringBuilder(String.valueOf(activity.userInfo.getBirdayMonth()))
                    .append(activity.getString(R.string.month))
                    .append(activity.userInfo.getBirdayDay())
                    .append(activity.getString(R.string.date)).toString();
        } else {
            // Item 1 maps to 1980, so item 10 gives 1989.
            activity.userInfo.setBirdayYear(yearWheel.getCurrentItem() + 1980 - 1);
            String constellation = DateUtils.getZodiac(activity,
                    activity.userInfo.getBirdayYear());
            // With month item 4, day item 14 and year item 10, the text is the getZodiac result
            // for 1989, then a parenthesized 1989, 5 and 15, each followed by its year, month or
            // date string.
            birthday = new StringBuilder(String.valueOf(constellation))
                    .append(" (").append(activity.userInfo.getBirdayYear())
                    .append(activity.getString(R.string.year))
                    .append(activity.userInfo.getBirdayMonth())
                    .append(activity.getString(R.string.month))
                    .append(activity.userInfo.getBirdayDay())
                    .append(activity.getString(R.string.date)).append(")").toString();
        }
        activity.birthdayText.setText(birthday);
    }
}

/*
 * Keeps the day wheel consistent with the chosen month and year. Any change on a wheel this
 * listener is attached to calls updateDayWheel with all three wheels and ignores the old and new
 * values passed in.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class LoginBirthdayWheelChangeListener implements OnWheelChangedListener {
    final CollegeLoginActivity activity;

    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView yearWheel;

    LoginBirthdayWheelChangeListener(CollegeLoginActivity activity,
            WheelView monthWheel, WheelView dayWheel, WheelView yearWheel) {
        this.activity = activity;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.updateDayWheel(monthWheel, dayWheel, yearWheel);
    }
}

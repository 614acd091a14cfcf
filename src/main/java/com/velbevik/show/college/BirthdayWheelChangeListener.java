/*
 * Listens to all three birthday wheels and, on any change, calls the activity's updateDayWheel
 * with the month, day and year wheels.
 */
package com.velbevik.show.college;

import com.velbevik.show.view.wheel.OnWheelChangedListener;
import com.velbevik.show.view.wheel.WheelView;

class BirthdayWheelChangeListener implements OnWheelChangedListener {

    final CollegeEditActivity activity;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView yearWheel;

    BirthdayWheelChangeListener(CollegeEditActivity activity,
            WheelView monthWheel, WheelView dayWheel, WheelView yearWheel) {
        this.activity = activity;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The changed wheel and its old and new values are not passed on; only the three wheels
        // are.
        activity.updateDayWheel(monthWheel, dayWheel, yearWheel);
    }

}

/*
 * Confirms the shared option wheel. selectedWheelMode chooses among skin type, identity and
 * sensitivity, whose label and userInfo field take the wheel's current index, and then the panel
 * closes.
 */
package com.velbevik.show.college;

import android.view.View;

class WheelConfirmClickListener implements View.OnClickListener {
    final CollegeEditActivity activity;
    
    WheelConfirmClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The index both selects the label and is stored as its decimal string; for example, item
        // 2 in mode 1 shows identityDescriptions[2] and stores "2".
        int value = activity.skinTypeWheel.getCurrentItem();
        switch (activity.selectedWheelMode) {
            case 0:
                activity.skinType.setText(activity.skinTypes[value]);
                activity.userInfo.setSkin(String.valueOf(value));
                break;
            case 1:
                activity.identityDescription.setText(activity.identityDescriptions[value]);
                activity.userInfo.setIdentity(String.valueOf(value));
                break;
            case 2:
                activity.sensitiveSkin.setText(activity.sensitiveOptions[value]);
                activity.userInfo.setSensitive(String.valueOf(value));
                break;
            // Any other mode changes nothing but still closes the panel.
            default:
                break;
        }
        activity.hideHeadOptions();
        
    }
}

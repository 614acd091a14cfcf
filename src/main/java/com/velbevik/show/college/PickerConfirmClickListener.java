package com.velbevik.show.college;

import android.view.View;

/**
 * Copies the selected wheel item into the field chosen by selectedPicker (0 for skin type, 1 for
 * identity, 2 for sensitivity) and stores its index in the user info, as the edit screen does.
 */
class PickerConfirmClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final String[] firstItems;
    private final String[] thirdItems;
    private final String[] secondItems;

    PickerConfirmClickListener(CollegeLoginActivity activity,
            String[] firstItems, String[] thirdItems, String[] secondItems) {
        this.activity = activity;
        this.firstItems = firstItems;
        this.thirdItems = thirdItems;
        this.secondItems = secondItems;
    }

    @Override
    public void onClick(View v) {
        int value = activity.skinTypeWheel.getCurrentItem();
        switch (activity.selectedPicker) {
        case 0:
            // All three cases read skinTypeWheel, so that wheel must currently hold the matching
            // item list.
            activity.skinTypeView.setText(firstItems[activity.skinTypeWheel
                    .getCurrentItem()]);
            activity.userInfo.setSkin(String.valueOf(value));
            break;
        case 1:
            activity.identityView.setText(secondItems[activity.skinTypeWheel
                    .getCurrentItem()]);
            activity.userInfo.setIdentity(String.valueOf(value));
            break;
        case 2:
            activity.sensitiveSkinView.setText(thirdItems[activity.skinTypeWheel
                    .getCurrentItem()]);
            activity.userInfo.setSensitive(String.valueOf(value));
            break;
        }
        activity.hideShadow();
    }
}

/*
 * Counterpart of FemaleSelectClickListener. It hides the keyboard, highlights the boy icon with
 * its selected drawable and a colored background, and resets the girl icon to white with its
 * normal drawable.
 */
package com.velbevik.show.college;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

class MaleSelectClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final ImageView girlView;
    private final ImageView boyView;

    MaleSelectClickListener(CollegeLoginActivity activity, ImageView girlView,
            ImageView boyView) {
        this.activity = activity;
        this.girlView = girlView;
        this.boyView = boyView;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        girlView.setBackgroundColor(Color.WHITE);
        girlView.setImageResource(R.drawable.girl_normal);
        boyView.setBackgroundColor(0xff52cce2);
        boyView.setImageResource(R.drawable.boy_select);
        // The gender is the localized resource text, so the saved value depends on the device
        // language.
        activity.userInfo.setGender(activity.getString(R.string.male));
    }
}

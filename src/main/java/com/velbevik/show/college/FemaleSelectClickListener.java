/*
 * Selects the female option in the gender picker. It hides the keyboard, highlights the girl icon
 * with its selected drawable and a colored background, and resets the boy icon to white with its
 * normal drawable. It then stores the localized female string as the gender.
 */
package com.velbevik.show.college;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

class FemaleSelectClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final ImageView girlView;
    private final ImageView boyView;

    FemaleSelectClickListener(CollegeLoginActivity activity,
            ImageView girlView, ImageView boyView) {
        this.activity = activity;
        this.girlView = girlView;
        this.boyView = boyView;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        girlView.setBackgroundColor(0xffd490c3);
        girlView.setImageResource(R.drawable.girl_select);
        boyView.setBackgroundColor(Color.WHITE);
        boyView.setImageResource(R.drawable.boy_normal);
        activity.userInfo.setGender(activity.getString(R.string.female));
    }
}

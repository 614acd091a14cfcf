/*
 * Selects female in the gender picker. After the activity's onClick runs, it highlights the female
 * image, resets the male image and records the choice in userInfo.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

class FemaleGenderClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    private final ImageView femaleView;
    private final ImageView maleView;

    FemaleGenderClickListener(CollegeEditActivity activity, ImageView femaleView, ImageView maleView) {
        this.activity = activity;
        this.femaleView = femaleView;
        this.maleView = maleView;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
        femaleView.setBackgroundColor(-2846525);
        femaleView.setImageResource(R.drawable.girl_select);
        maleView.setBackgroundColor(-1);
        maleView.setImageResource(R.drawable.boy_normal);
        // The stored gender is the text of R.string.female in the current locale, not a code;
        // MaleGenderClickListener does the mirror image.
        activity.userInfo.setGender(activity.getString(R.string.female));
    }
}

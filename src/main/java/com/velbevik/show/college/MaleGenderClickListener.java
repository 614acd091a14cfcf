/*
 * Selects male in the gender picker, mirroring FemaleGenderClickListener. It runs the activity's
 * onClick, highlights the male image, resets the female image and stores the text of R.string.male
 * in userInfo.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

class MaleGenderClickListener implements View.OnClickListener {

    final CollegeEditActivity activity;
    private final ImageView femaleView;
    private final ImageView maleView;

    MaleGenderClickListener(CollegeEditActivity activity, ImageView femaleView, ImageView maleView) {
        this.activity = activity;
        this.femaleView = femaleView;
        this.maleView = maleView;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
        femaleView.setBackgroundColor(-1);
        femaleView.setImageResource(R.drawable.girl_normal);
        maleView.setBackgroundColor(-11350814);
        maleView.setImageResource(R.drawable.boy_select);
        activity.userInfo.setGender(activity.getString(R.string.male));
    }
}

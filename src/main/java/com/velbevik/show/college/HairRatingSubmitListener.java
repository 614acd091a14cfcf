/*
 * Submit button of the hair rating popup: passes the rating bar's current value to the activity's
 * submitScore and then dismisses the popup.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.widget.MyRatingBar;

class HairRatingSubmitListener implements View.OnClickListener {
    private final MyRatingBar ratingBar;
    final CollegeTryHairActivity activity;

    HairRatingSubmitListener(CollegeTryHairActivity activity, MyRatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitScore(this.ratingBar.getRating());
        this.activity.ratingPopup.dismiss();
    }
}

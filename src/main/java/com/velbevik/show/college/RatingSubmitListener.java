/*
 * Submit button of the try activity's rating popup: sends the rating bar's current value to
 * submitScore and then dismisses ratingPopup.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.widget.MyRatingBar;

class RatingSubmitListener implements View.OnClickListener {
    private final MyRatingBar ratingBar;
    final CollegeTryActivity activity;

    RatingSubmitListener(CollegeTryActivity activity, MyRatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitScore(this.ratingBar.getRating());
        this.activity.ratingPopup.dismiss();
    }
}

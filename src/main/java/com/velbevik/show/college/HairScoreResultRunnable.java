/*
 * Shows the outcome of a hair rating request on the UI thread. Only a code of 200, together with a
 * response whose own code is 1 or -211, leads to any toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.GetMakeUpScoreRes;
import com.velbevik.show.widget.AddScoreToast;

class HairScoreResultRunnable implements Runnable {
    private final int code;
    private final Object response;
    final CollegeTryHairActivity activity;

    HairScoreResultRunnable(CollegeTryHairActivity activity, int code, Object response) {
        this.activity = activity;
        this.code = code;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.code == 200) {
            // The cast expects a GetMakeUpScoreRes whenever the code is 200; a null response shows
            // nothing.
            GetMakeUpScoreRes res = (GetMakeUpScoreRes) this.response;
            if (res != null) {
                if (res.getCode() == 1 || res.getCode() == -211) {
                    // The points toast appears only when score info exists and its score is
                    // nonzero. For example, a score of 5 shows both toasts, and a score of 0 shows
                    // only the success toast.
                    if (!(res.getMyScoreInfo() == null || res.getMyScoreInfo().getScore() == 0)) {
                        new AddScoreToast(this.activity, this.activity.getString(R.string.score_success), res.getMyScoreInfo().getScore()).show();
                    }
                    Toast.makeText(this.activity, R.string.rating_success, 0).show();
                }
            }
        }
    }
}

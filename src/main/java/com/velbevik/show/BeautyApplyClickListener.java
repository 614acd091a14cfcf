/*
 * Handles the beauty screen's apply tap: it drops repeated taps, stores the edited bitmap in the
 * application's temporary cache, and only if that works returns face id and key points to the
 * caller.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class BeautyApplyClickListener implements android.view.View.OnClickListener {

    final BeautyActivity activity;

    BeautyApplyClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long nowClickTime = Calendar.getInstance().getTimeInMillis();
        // Taps closer than 750 ms apart are dropped, e.g. a tap at 10 500 ms after one at 10 000
        // ms gives 500 and returns.
        if (nowClickTime - activity.lastClickTime < 750) {
            return;
        }

        activity.lastClickTime = nowClickTime;
        MyApplication application = (MyApplication) activity.getApplication();
        // If the cache refuses the bitmap the activity stays open, but lastClickTime has already
        // moved on.
        if (application.setTempCache(activity.editedBitmap)) {
            Intent intent = new Intent();
            intent.putExtra("action_type", 2);
            intent.putExtra("faceid", activity.faceId);
            intent.putExtra("points", activity.keyPointCoords);
            activity.setResult(537, intent);
            activity.finish();
        }
    }
}

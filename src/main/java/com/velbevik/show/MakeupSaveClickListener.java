/*
 * Save handler that ignores quick repeat taps and stores processedBitmap in the application's temp
 * cache. It then returns action type 3 with faceId and keyPoints under result code 537 and
 * finishes. If the cache call returns false, the activity stays open.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class MakeupSaveClickListener implements View.OnClickListener {
	final MakeupActivity activity;
	
	MakeupSaveClickListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Ignore taps that come in less than 750 ms after the previous one
        if (curTime - activity.lastTapTime < 750) {
            return;
        }
        // The time is recorded before the cache call, so even a failed save blocks retries for 750
        // ms. For example, taps at 1000 and 1600 ms run only once.
        activity.lastTapTime = curTime;
        if (!((MyApplication) activity.getApplication()).setTempCache(activity.processedBitmap)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("action_type", 3);
        intent.putExtra("faceid", activity.faceId);
        intent.putExtra("points", activity.keyPoints);
        activity.setResult(537, intent);
        activity.finish();
    }
}

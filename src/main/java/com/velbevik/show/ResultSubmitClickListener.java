/*
 * Hands the result bitmap back to the caller. After a throttle check it caches the bitmap in the
 * application, and only if that succeeds does it finish with result code 537, the face id and the
 * points.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class ResultSubmitClickListener implements View.OnClickListener {
	final HairActivity activity;

	ResultSubmitClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long current = Calendar.getInstance().getTimeInMillis();
		// ignore clicks within 750 ms of the last accepted one
		if (current - activity.startTime < 750L) {
			return;
		}

		// A rejected click leaves startTime alone: with startTime 1000, a click at 1500 is
		// rejected and one at 1800 is accepted.
		activity.startTime = current;
		if (((MyApplication) activity.getApplication()).setTempCache(activity.resultBitmap)) {
			Intent intent = new Intent();
			intent.putExtra("action_type", 8);
			intent.putExtra("faceid", activity.faceId);
			intent.putExtra("points", activity.facePoints);
			activity.setResult(537, intent);
			activity.finish();
		}
	}
}

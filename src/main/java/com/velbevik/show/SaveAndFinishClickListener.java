/*
 * Returns the edited bitmap to the calling screen. Taps within 750 ms of the last accepted tap are
 * ignored. The bitmap is returned only when the activity has an intent and the application accepts
 * it into its temp cache. In that case the engine runs on the bitmap, the incoming face id and
 * points are copied into the result, and the activity finishes.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.arcsoft.show.engine.Engine;

import java.util.Calendar;

class SaveAndFinishClickListener implements View.OnClickListener{
	
	final LandscapeActivity activity;
	
	SaveAndFinishClickListener(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		long current = Calendar.getInstance().getTimeInMillis();
        if ((current - activity.lastTouchTime) < 750) {
            return;
        }

        activity.lastTouchTime = current;
		if (activity.getIntent() != null
				&& ((MyApplication) activity.getApplication())
						.setTempCache(activity.editedBitmap)) {
			int[] faceCount = new int[1];
			int[] points = new int[20];
			int[] landmarks = new int[4 * 20];

			Engine.getInstance().applyFeatureMaskUpdate(
					activity.editedBitmap, faceCount, points, landmarks,
					null, false);

			Intent data = new Intent();
			data.putExtra("faceid", activity.getIntent().getIntExtra("faceid", 0));
			data.putExtra("points", activity.getIntent().getIntArrayExtra("points"));
			// actionType picks the result code: 2 gives 515, 3 gives 516 and 8 gives 533. Any
			// other type finishes without setting a result here.
			switch (activity.actionType) {
			case 2:
				activity.setResult(515, data);
				break;
			case 3:
				activity.setResult(516, data);
				break;
			case 8:
				activity.setResult(533,
						data);
				break;
			default:
				break;
			}
			activity.finish();
		}
	}
	
}

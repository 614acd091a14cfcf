/*
 * On click, caches the photo in the application; only if that succeeds does it log an event and
 * finish with result 516, handing back the face id and points it was started with.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BeautyGotoMakeupListener implements View.OnClickListener {
    final ShareActivity activity;

    BeautyGotoMakeupListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (((MyApplication) activity.getApplication()).setTempCache(activity.photoBitmap)) {
            MobclickAgent.onEvent(activity, "beautify_gotomakeup");

            Intent intent = new Intent();
            // -1 is passed on when the starting intent carries no face id.
            intent.putExtra("faceid", activity.getIntent().getIntExtra("faceid", -1));
            intent.putExtra("points", activity.getIntent().getIntArrayExtra("points"));
            activity.setResult(516, intent);
            activity.finish();
        }
    }
}

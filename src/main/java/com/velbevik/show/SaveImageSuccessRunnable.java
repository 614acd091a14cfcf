/*
 * Runs once the save thread has finished: it closes the progress dialog, shows a short success
 * toast, hands the saved image's file URI back to the caller and closes the screen.
 */
package com.velbevik.show;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class SaveImageSuccessRunnable implements Runnable {
    final SaveImageThread saveImageThread;

    SaveImageSuccessRunnable(SaveImageThread saveimagethread) {
        this.saveImageThread = saveimagethread;
    }

    @Override
    public void run() {
        saveImageThread.activity.dismissProgress();
        Toast.makeText(saveImageThread.activity, R.string.save_success, 0).show();
        Intent intent = new Intent();
        intent.setData(Uri.parse((new StringBuilder()).append("file://")
                .append(saveImageThread.activity.lastFeatureKey).toString()));
        // -1 is Activity.RESULT_OK, so the caller receives this URI as a successful result.
        saveImageThread.activity.setResult(-1, intent);
        saveImageThread.activity.finish();
    }
}

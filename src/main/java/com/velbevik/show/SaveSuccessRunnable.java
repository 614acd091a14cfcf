/*
 * Runs on the UI thread after BitmapSaveThread succeeds. It closes the progress dialog, shows a
 * success toast, returns the saved file's URI to the caller and finishes the activity.
 */
package com.velbevik.show;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class SaveSuccessRunnable implements Runnable {
    final BitmapSaveThread saveThread;

    SaveSuccessRunnable(BitmapSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        saveThread.activity.dismissProgressDialog();
        Toast.makeText(saveThread.activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        final Intent data = new Intent();
        data.setData(Uri.parse("file://" + saveThread.activity.lastSavedPath));
        // setResult is called before finish so that the caller receives RESULT_OK with the URI.
        saveThread.activity.setResult(Activity.RESULT_OK, data);
        saveThread.activity.finish();
    }
}

/*
 * Saves the activity's processed bitmap as a JPEG on a worker thread and then asks the media
 * scanner to index it. It reports the result through one of three runnables posted to the UI
 * thread. The output path is stored in activity.lastFeatureKey, either taken from the
 * "mk_path_output" intent extra or created by the activity. Each path out of run posts a result
 * runnable, with one exception: an exception thrown after the inner block has posted the success
 * runnable.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageThread extends Thread {
    final MakeupActivity activity;

    SaveImageThread(MakeupActivity makeupactivity) {
        super();
        this.activity = makeupactivity;
    }

    @Override
    public void run() {
        try {
            // A non-empty extra is passed through makeTimestampedName. If that leaves null or an
            // empty string, or the extra was missing, createOutputPath(true) supplies the path.
            activity.lastFeatureKey = activity.getIntent().getStringExtra(
                    "mk_path_output");
            if (activity.lastFeatureKey != null && activity.lastFeatureKey.length() != 0)
                activity.lastFeatureKey = activity
                        .makeTimestampedName(activity.lastFeatureKey);
            if (activity.lastFeatureKey == null || activity.lastFeatureKey.length() == 0)
                activity.lastFeatureKey = activity.createOutputPath(true);
            // Without a path nothing can be written, so the failure runnable is posted.
            if (activity.lastFeatureKey == null) {
                activity.runOnUiThread(new SaveImageFailedRunnable(this));
                return;
            }
            File file = new File(activity.lastFeatureKey);
            File parentFile = file.getParentFile();
            // A path with no parent directory, such as a bare file name, cannot have its folder
            // checked, so it is treated as a failure.
            if (parentFile == null) {
                activity.runOnUiThread(new SaveImageFailedRunnable(this));
                return;
            }
            if (!parentFile.exists()) parentFile.mkdirs();
            FileOutputStream fileoutputstream = null;
            try {
                // A missing or recycled bitmap cannot be compressed, so the save stops with only
                // the progress dismissal. The finally block still runs, with a null stream.
                if (activity.processedBitmap == null || activity.processedBitmap.isRecycled()) {
                    activity.runOnUiThread(new SaveImageDismissRunnable(this));
                    return;
                }
                fileoutputstream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality setting, so the image is compressed as
                // little as possible.
                activity.processedBitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100,
                        fileoutputstream);
                activity.getApplicationContext().sendBroadcast(
                        new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.parse((new StringBuilder()).append("file://")
                                        .append(activity.lastFeatureKey)
                                        .toString())));
            } catch (Exception exception) {
                // Write or broadcast errors end the save with the progress dismissal, after the
                // finally block closes the stream.
                activity.runOnUiThread(new SaveImageDismissRunnable(this));
                return;
            } finally {
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            // Errors from path setup or directory creation are logged and reported with the
            // failure runnable.
            LogUtils.debug(MakeupActivity.TAG, exception.getMessage());
            activity.runOnUiThread(new SaveImageFailedRunnable(this));
            return;
        }
        // This is reached only when the bitmap was compressed and the broadcast was sent without
        // an exception.
        activity.runOnUiThread(new SaveImageSuccessRunnable(this));
    }
}

/*
 * Writes the activity's edited bitmap to a JPEG file off the UI thread, then reports back on the
 * UI thread through a runnable. The path comes from the launching intent's output extra when one
 * is given, and otherwise from the activity's default save path. After a successful write, it asks
 * the media scanner to index the file and posts SaveSuccessRunnable. An exception while opening or
 * compressing posts HideProgressRunnable. Any other exception is logged and posts
 * SaveFailedRunnable.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class BitmapSaveThread extends Thread {
    final BeautyActivity activity;

    BitmapSaveThread(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A non-empty extra is passed through buildOutputName; a null or empty result from
            // either step falls back to buildSavePath(true).
            activity.lastSavedPath = activity.getIntent().getStringExtra("mk_path_output");
            if (activity.lastSavedPath != null && activity.lastSavedPath.length() != 0) {
                activity.lastSavedPath = activity.buildOutputName(activity.lastSavedPath);
            }
            if (activity.lastSavedPath == null || activity.lastSavedPath.length() == 0) {
                activity.lastSavedPath = activity.buildSavePath(true);
            }
            // Without a path nothing is written and no runnable is posted.
            if (activity.lastSavedPath == null) {
                return;
            }

            final File file = new File(activity.lastSavedPath);
            final File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream output = null;
                try {
                    output = new FileOutputStream(file);
                    // A missing or recycled bitmap cannot be compressed, so the method returns;
                    // quality 100 is the highest JPEG setting.
                    if (activity.editedBitmap != null && !activity.editedBitmap.isRecycled()) {
                        activity.editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + activity.lastSavedPath)));
                    } else {
                        return;
                    }
                } catch (final Exception e) {
                    activity.runOnUiThread(new HideProgressRunnable(this));
                    return;
                } finally {
                    // Closing in finally releases the file handle on success, on early return and
                    // on error alike.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                return;
            }
        } catch (final Exception e) {
            LogUtils.error(BeautyActivity.TAG, e.getMessage());
            activity.runOnUiThread(new SaveFailedRunnable(this));
            return;
        }
        activity.runOnUiThread(new SaveSuccessRunnable(this));
    }
}

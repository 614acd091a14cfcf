/*
 * Saves the current try result off the UI thread. It builds a time-stamped path under
 * COLLEGE_SAVE_DIR, makes the folder and writes currentBitmap as JPEG. It then posts
 * MediaScanRunnable to the activity's handler and broadcasts a media scan request for the file.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class SaveBitmapThread extends Thread {
    final CollegeTryActivity activity;

    SaveBitmapThread(CollegeTryActivity activity) {
        this.activity = activity;
    }

    // Writes the current bitmap as JPEG and asks the media scanner to pick it up.
    @Override
    public void run() {
        try {
            long current = System.currentTimeMillis();
            // Example: a save directory of "/x" at time 1700000000000 gives "/x/1700000000000.jpg".
            String path = new StringBuilder(String.valueOf(Common.COLLEGE_SAVE_DIR)).append("/").append(current).append(".jpg").toString();
            if (path == null) {
                return;
            }
            File file = new File(path);
            File dir = file.getParentFile();
            // A null parent means the path has no folder part, so nothing is written.
            if (dir == null) {
                return;
            }
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // stream throws an IOException, which is logged.
                dir.mkdirs();
            }

            OutputStream os = null;
            try {
                // The file is opened before currentBitmap is checked, so with a null or recycled
                // bitmap the stream is just closed and no scan follows.
                os = new FileOutputStream(file);
                if (this.activity.currentBitmap == null || this.activity.currentBitmap.isRecycled()) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            LogUtils.debug(CollegeTryActivity.TAG, e.getMessage());
                        }
                    }
                } else {
                    // Quality 100 is the top of the 0 to 100 JPEG scale, so the least compression
                    // is used.
                    this.activity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    this.activity.handler.post(new MediaScanRunnable(this, path));
                    // The scan request names the file by a file URI built from the same path.
                    this.activity.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e2) {
                            LogUtils.debug(CollegeTryActivity.TAG, e2.getMessage());
                        }
                    }
                }
            } catch (IOException e3) {
                // A failure to open the file is only logged; nothing is posted or broadcast.
                LogUtils.debug(CollegeTryActivity.TAG, e3.getMessage());
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e4) {
                        LogUtils.debug(CollegeTryActivity.TAG, e4.getMessage());
                    }
                }
            } catch (Throwable throwable) {
                // Any other error still closes the stream before it is rethrown.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e22) {
                        LogUtils.debug(CollegeTryActivity.TAG, e22.getMessage());
                    }
                }
                throw throwable;
            }
        } catch (NullPointerException e5) {
            // A NullPointerException from anywhere above, such as an unset handler, is logged and
            // ends the thread.
            LogUtils.debug(CollegeTryActivity.TAG, e5.getMessage());
        }
    }
}

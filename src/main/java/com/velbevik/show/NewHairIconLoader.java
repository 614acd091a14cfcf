/*
 * Background thread that loads a cached new-hair icon from disk. When decoding succeeds, it passes
 * the bitmap and the current show flag to NewHairIconUpdater on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

class NewHairIconLoader extends Thread {
    final StartActivity activity;

    NewHairIconLoader(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean showNewHairIcon = Config.getInstance().getIsShowNewHairIcon();
        final String url = Config.getInstance().getNewHairIconUrl();
        if (url != null) {
            // The cache file name is the MD5 of the icon URL's bytes, placed under the server
            // directory.
            final String path = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(url.getBytes());
            if (path != null && path.length() != 0) {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    activity.runOnUiThread(new NewHairIconUpdater(this, showNewHairIcon, bitmap));
                }
            }
        }
    }
}

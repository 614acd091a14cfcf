/*
 * Uploads the current avatar off the UI thread. activity.iconBitmap is compressed to JPEG at
 * quality 100. Its byte count, its MD5 and the user id go into UploadProfileParam before
 * requestUploadProfile is called with the activity and the bytes.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class UploadAvatarThread extends Thread {
    final CollegeLoginActivity activity;

    UploadAvatarThread(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // iconBitmap and userInfo must both be set before this thread starts.
        byte[] bytes = BitmapUtils.compressToBytes(activity.iconBitmap,
                Bitmap.CompressFormat.JPEG, 100, false);
        String fmd5 = MD5Utils.md5OfBytes(bytes);
        UploadProfileParam params = new UploadProfileParam(activity);
        params.setSize(bytes.length);
        params.setFmd5(fmd5);
        params.setUseid(activity.userInfo.getUserId());
        RPCClient.getInstance().requestUploadProfile(params, activity,
                bytes);
    }
}

/*
 * Uploads the avatar off the main thread. It compresses localIconBitmap to JPEG at quality 100,
 * takes the MD5 of those bytes, and sends an UploadProfileParam with the size, hash and user id
 * plus the bytes through RPCClient, with the activity as the callback target.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class ProfileUploadThread extends Thread {

    final CollegeEditActivity activity;

    ProfileUploadThread(CollegeEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        byte[] bytes = BitmapUtils.compressToBytes(activity.localIconBitmap, Bitmap.CompressFormat.JPEG,
                100, false);
        String md5 = MD5Utils.md5OfBytes(bytes);
        
        UploadProfileParam requestParam = new UploadProfileParam(activity);
        // The size and hash both come from the same byte array that is sent, so they describe
        // exactly the uploaded data.
        requestParam.setSize(bytes.length);
        requestParam.setFmd5(md5);
        requestParam.setUseid(activity.userInfo.getUserId());
        RPCClient.getInstance().requestUploadProfile(requestParam, activity, bytes);
    }
}

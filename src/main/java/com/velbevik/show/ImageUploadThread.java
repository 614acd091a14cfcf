/*
 * Background thread that compresses the activity's processed bitmap to JPEG at quality 100 and
 * describes it as a one-part upload: size in bytes, MD5, part count 1, serial 0, and the given
 * promotion id. It then sends the bytes through RPCClient, passing the activity along.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class ImageUploadThread extends Thread {

	final MakeupActivity activity;
	private final String promotionId;
	
	ImageUploadThread(MakeupActivity activity, String promotionId){
		this.activity = activity;
		this.promotionId = promotionId;
	}
	
	@Override
	public void run() {
		byte[] bytes = BitmapUtils.compressToBytes(activity.processedBitmap, Bitmap.CompressFormat.JPEG, 100, false);
		String md5 = MD5Utils.md5OfBytes(bytes);
		UploadFileParam param = new UploadFileParam(activity);
		param.setPromotionid(promotionId);
		param.setSize(bytes.length);
		param.setFmd5(md5);
		param.setPnum(1);
		param.setSerial(0);
		param.setMd5(md5);
		RPCClient.getInstance().requestUploadFile(param, activity, bytes);
	}
	
}

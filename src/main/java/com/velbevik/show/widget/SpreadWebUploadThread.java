/*
 * On a background thread, compresses the view's cachedBitmap to JPEG at quality 100, builds an
 * UploadFileParam from the byte count and MD5, and hands the param, the view and the bytes to
 * RPCClient.requestUploadFile.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;

class SpreadWebUploadThread extends Thread {

	private final String promotionId;
	
	final SpreadWebView view;
	
	SpreadWebUploadThread(SpreadWebView _view, String _promotionId) {

		view = _view;
		promotionId = _promotionId;
	}

	@Override
	public void run() {

		// cachedBitmap must be set before the thread starts, since it is read here without a
		// check.
		byte[] data = BitmapUtils.compressToBytes(view.cachedBitmap, Bitmap.CompressFormat.JPEG, 100, false);
		String md5 = MD5Utils.md5OfBytes(data);
		
		UploadFileParam param = new UploadFileParam(view.activity);
		param.setPromotionid(promotionId);
		param.setSize(data.length);
		param.setFmd5(md5);
		// pnum is 1 and serial is 0, and fmd5 and md5 carry the same hash of the whole data.
		param.setPnum(1);
		param.setSerial(0);
		param.setMd5(md5);
		
		RPCClient.getInstance().requestUploadFile(param, view, data);
	}

}

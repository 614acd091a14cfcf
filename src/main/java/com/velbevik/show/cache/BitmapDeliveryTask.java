/*
 * Runnable posted to the cache handler after a successful decode. It hands the bitmap to the
 * ImageInfo's listener via onLoadSuccess, or does nothing when none is set.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;

/**
 * @description: 通知监听器图片加载成功
 */
class BitmapDeliveryTask implements Runnable{
	final RemoteImageDecodeTask decodeTask;
	private final ImageInfo info;
	private final Bitmap bitmap;
	
	BitmapDeliveryTask(RemoteImageDecodeTask decodeTask, ImageInfo info, Bitmap bitmap){
		this.decodeTask = decodeTask;
		this.info = info;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		if(info.getListener()!=null){
			info.getListener().onLoadSuccess(info,bitmap);
		}
	}

}

/*
 * Decodes one file at full size and caches it under the image id when cacheInMemory is set. It
 * then posts a delivery or failure task to the cache handler, so the listener runs on that
 * handler's thread.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.LogUtils;

import java.io.File;

/**
 * 解码图片文件后通过Handler通知监听器
 *
 */
class RemoteImageDecodeTask implements Runnable{
	final RemoteImageCache cache;
	private final File file;
	private final ImageInfo info;
	
	RemoteImageDecodeTask(RemoteImageCache cache, File file, ImageInfo info){
		this.cache = cache;
		this.file = file;
		this.info = info;
	}
	
	@Override
	public void run() {
		try {
			// decodeFile returns null rather than throwing when the file cannot be decoded, and
			// that case leads to LoadFailureTask.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if(bitmap != null){
				if(cache.cacheInMemory)
					cache.memoryCache.put(info.getId(), bitmap);
				cache.handler.post(new BitmapDeliveryTask(this, info, bitmap));
			}else{
				cache.handler.post(new LoadFailureTask(this, info));
			}
		} catch (Exception e) {
			// An Exception is only logged; no task is posted, so the listener gets no call.
			LogUtils.error(RemoteImageCache.TAG, e.getMessage());
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
			LogUtils.error(RemoteImageCache.TAG, e.getMessage());
			cache.handler.post(new OutOfMemoryFailureTask(this, info));
		}
	}

}

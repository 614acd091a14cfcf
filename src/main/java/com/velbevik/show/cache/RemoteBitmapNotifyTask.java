/*
 * Same run as RemoteBitmapDeliveryTask: onLoadSuccess goes to the ImageInfo listener if one is
 * set, and only info and bitmap are read.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;

class RemoteBitmapNotifyTask implements Runnable {
	final RemoteImageCache.ImageLoadListener loadListener;
	private final ImageInfo info;
	private final Bitmap bitmap;

	RemoteBitmapNotifyTask(RemoteImageCache.ImageLoadListener loadListener, ImageInfo info, Bitmap bitmap) {
		this.loadListener = loadListener;
		this.info = info;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (info.getListener() != null) {
			info.getListener().onLoadSuccess(info, bitmap);
		}
	}

}

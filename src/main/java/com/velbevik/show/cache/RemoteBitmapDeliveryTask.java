/*
 * Runnable that passes a bitmap to the ImageInfo listener via onLoadSuccess when one is set. Run
 * reads only info and bitmap, not the stored ImageLoadListener.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;

class RemoteBitmapDeliveryTask implements Runnable {
	final RemoteImageCache.ImageLoadListener loadListener;
	private final ImageInfo info;
	private final Bitmap bitmap;

	RemoteBitmapDeliveryTask(RemoteImageCache.ImageLoadListener loadListener, ImageInfo info, Bitmap bitmap) {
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

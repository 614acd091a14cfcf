/*
 * A Runnable that, when run, calls onLoadStart with the image info on that info's own listener,
 * and does nothing if there is no listener.
 */
package com.velbevik.show.cache;

class ImageStartNotifier implements Runnable {

	final com.velbevik.show.cache.RemoteImageCache.ImageLoadListener loadListener;
	private final ImageInfo imageInfo;

	ImageStartNotifier(final RemoteImageCache.ImageLoadListener listener, final ImageInfo info) {
		loadListener = listener;
		this.imageInfo = info;
	}

	@Override
	public void run() {
		if (imageInfo.getListener() != null) {
			imageInfo.getListener().onLoadStart(imageInfo);
		}
	}

}

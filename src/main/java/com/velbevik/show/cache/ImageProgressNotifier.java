/*
 * A Runnable that reports loading progress for one image, as a whole percentage, to the listener
 * held by its image info, if one is set.
 */
package com.velbevik.show.cache;

class ImageProgressNotifier implements Runnable {

	final com.velbevik.show.cache.RemoteImageCache.ImageLoadListener loadListener;
	private final ImageInfo imageInfo;
	private final long loaded;
	private final int total;

	ImageProgressNotifier(final RemoteImageCache.ImageLoadListener listener, final ImageInfo info, final long loaded, final int total) {
		loadListener = listener;
		this.imageInfo = info;
		this.loaded = loaded;
		this.total = total;
	}

	@Override
	public void run() {
		if (imageInfo.getListener() != null) {
			// Computed in long arithmetic, so 512 of 2048 gives 25; total must not be zero, or the
			// division throws ArithmeticException.
			imageInfo.getListener().onProgress(imageInfo, (int) (loaded * 100 / total));
		}
	}

}

/*
 * Posted after decoding runs out of memory. It makes the same onLoadError call with a null
 * Throwable as LoadFailureTask, so a listener cannot tell the two apart.
 */
package com.velbevik.show.cache;

class OutOfMemoryFailureTask implements Runnable {
	final RemoteImageDecodeTask decodeTask;
	private final ImageInfo info;
	OutOfMemoryFailureTask(RemoteImageDecodeTask decodeTask, ImageInfo info) {
		this.decodeTask = decodeTask;
		this.info = info;
	}

	@Override
	public void run() {
		if (info.getListener() != null) {
			info.getListener().onLoadError(null, info);
		}
	}

}

/*
 * Posted when decodeFile returns null. Run calls onLoadError with a null Throwable on the
 * ImageInfo listener, if one is set.
 */
package com.velbevik.show.cache;

/**
 * @description: 图片解码失败
 */
class LoadFailureTask implements Runnable {
	final RemoteImageDecodeTask decodeTask;
	private final ImageInfo info;
	LoadFailureTask(RemoteImageDecodeTask decodeTask, ImageInfo info) {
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

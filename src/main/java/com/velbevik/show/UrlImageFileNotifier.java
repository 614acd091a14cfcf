/*
 * Runs on the UI thread after UrlImageLoadThread has its cache file: hides progress, then passes
 * the path and the three extra strings to shareWeiboFile.
 */
package com.velbevik.show;

class UrlImageFileNotifier implements Runnable {

	final UrlImageLoadThread thread;
	private final String path;
	private final String extra1;
	private final String extra2;
	private final String extra3;
	
	UrlImageFileNotifier(UrlImageLoadThread thread, String path, String extra1, String extra2, String extra3){
		this.thread = thread;
		this.path = path;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
		thread.activity.shareWeiboFile(path, extra1, extra2, extra3);
	}
	
}

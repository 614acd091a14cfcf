/*
 * Runs on the UI thread after UrlFileFetchThread has its cache file: hides progress, then passes
 * the file path and the three extra strings to shareQQFile.
 */
package com.velbevik.show;

class UrlFileFetchSuccessNotifier implements Runnable {

	final UrlFileFetchThread thread;
	private final String path;
	private final String extra1;
	private final String extra2;
	private final String extra3;
	
	UrlFileFetchSuccessNotifier(UrlFileFetchThread thread, String path, String extra1, String extra2, String extra3){
		this.thread = thread;
		this.path = path;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}
	
	@Override
	public void run() {
		thread.activity.dismissProgress();
		thread.activity.shareQQFile(path, extra1, extra2, extra3);
	}
	
}

/*
 * Runs on the UI thread once the file is on disk. It dismisses progress first, then passes the
 * local path with tag, extra and name to shareFileToQQ.
 */
package com.velbevik.show.widget;

class SpreadWebFileShowRunnable implements Runnable {

	private final String path;
	private final String tag;
	private final String extra;
	private final String name;
	
	final SpreadWebFileDownloadThread task;
	
	SpreadWebFileShowRunnable(SpreadWebFileDownloadThread _thread, String _path, String _tag, String _extra, String _name) {

		task = _thread;
		path = _path;
		tag = _tag;
		extra = _extra;
		name = _name;
	}

	@Override
	public void run() {

		task.view.dismissProgress();
		task.view.shareFileToQQ(path, tag, extra, name);
	}

}

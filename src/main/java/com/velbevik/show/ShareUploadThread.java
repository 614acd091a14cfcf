/*
 * Runs the share activity's saveToAlbum on its own thread, reaching the activity through the
 * handler's field.
 */
package com.velbevik.show;

class ShareUploadThread extends Thread {
	final ShareHandler handler;
	
	ShareUploadThread(ShareHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.activity.saveToAlbum();
	}
}

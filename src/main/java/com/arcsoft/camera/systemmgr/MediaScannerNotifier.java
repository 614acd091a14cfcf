/*
 * Requests one media-scanner scan of a single file and reports the result through a callback. The
 * constructor opens the connection, the file is submitted with its MIME type once connected, and
 * on completion the callback gets the scanned path and content URI before the connection is
 * closed.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection connection;
	private String path;
	private String mimeType;
	private ScanCompletedAction callback = null;

	public MediaScannerNotifier(Context context, String path,
			String mimeType, ScanCompletedAction callback) {
		this.path = path;
		this.mimeType = mimeType;
		connection = new MediaScannerConnection(context, this);
		connection.connect();
		this.callback = callback;
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(path, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		try {
			this.path = path;
			callback.onScanned(this.path, uri);
		} finally {
			// Runs in finally so the connection is closed even if the callback throws.
			connection.disconnect();
		}
	}

	/**
	 * 扫面完成回调接口
	 * 
	 */
	public interface ScanCompletedAction {

		/**
		 * 扫面完成回调
		 * 
		 * @param path
		 * @param uri
		 */
		public void onScanned(String path, Uri uri);
	}

}

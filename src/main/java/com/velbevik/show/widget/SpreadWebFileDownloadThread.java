/*
 * Downloads a file on a background thread into Common.SERVER_DIR_PATH, named by the MD5 of its
 * URL, so a later request for the same URL reuses the cached file. On success, or when the file
 * already exists, it posts SpreadWebFileShowRunnable to the activity's UI thread with the path and
 * the tag, extra and name given at construction. On any failure it deletes the partial file and
 * posts SpreadWebFileFailRunnable.
 */
package com.velbevik.show.widget;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SpreadWebFileDownloadThread extends Thread {

	private final String url;
	private final String tag;
	private final String extra;
	private final String name;
	
	final SpreadWebView view;
	
	SpreadWebFileDownloadThread(SpreadWebView _view, String _url, String _tag, String _extra, String _name) {

		view = _view;
		url = _url;
		tag = _tag;
		extra = _extra;
		name = _name;
	}

	@Override
	public void run() {

		String md5OfUrl = MD5Utils.md5OfBytes(url.getBytes());
		String filePath = Common.SERVER_DIR_PATH + "/" + md5OfUrl;
		
		File imageFile = new File(filePath);
		// An existing file is used as is; the delete in the catch below keeps a partial download
		// from being taken for a finished one.
		if (!imageFile.exists()) {
			InputStream in = null;
			FileOutputStream out = null;
			
			try {
				URL imgUrl = new URL(url);
				HttpURLConnection htcon = (HttpURLConnection) imgUrl.openConnection();
				htcon.connect();
				in = htcon.getInputStream();
				out = new FileOutputStream(imageFile);
				
				byte[] buff = new byte[8192];
				int length = -1;
				while (true) {
					length = in.read(buff);
					if (length > 0) {
						out.write(buff, 0, length);
					}
					// The copy stops at the first read that returns 0 or -1.
					if (length <= 0) {
						break;
					}
				}
				
				in.close();
				out.close();
				
				showDownloadedFile(filePath);
			} catch (Exception e) {
				// Each close has its own try, so a stream that is still null or fails to close
				// does not block the other close or the delete.
				try {
					in.close();
				} catch (Exception e2) {
				}
				try {
					out.close();
				} catch (Exception e2) {
				}
				imageFile.delete();
				
				view.activity.runOnUiThread(new SpreadWebFileFailRunnable(this));
			}
		} else {
			showDownloadedFile(filePath);
		}
	}

	/**
	 * The path built in run always contains a slash, so this check passes for it; the share itself
	 * is handed to the UI thread.
	 */
	private void showDownloadedFile(String fileName) {

		if (fileName != null && fileName.length() != 0) {
			view.activity.runOnUiThread(new SpreadWebFileShowRunnable(this, fileName, tag, extra, name));
		}
	}

}

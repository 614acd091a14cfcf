/*
 * Downloads an image on a background thread into Common.SERVER_DIR_PATH, named by the MD5 of its
 * URL, and reuses the file if it already exists. The file is decoded to a Bitmap on this thread,
 * so only a decodable image reaches the UI thread in SpreadWebImageShowRunnable. A failed download
 * or an undecodable file is deleted, and SpreadWebImageFailRunnable is posted instead.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SpreadWebImageDownloadThread extends Thread {

	private final String url;
	private final String tag;
	private final String extra;
	private final String name;
	
	final SpreadWebView view;
	
	SpreadWebImageDownloadThread(SpreadWebView _view, String _url, String _tag, String _extra, String _name) {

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
		// A cached file skips the network entirely, but it must still decode in showImageFile.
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
				
				showImageFile(filePath);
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
				
				view.activity.runOnUiThread(new SpreadWebImageFailRunnable(this));
			}
		} else {
			showImageFile(filePath);
		}
	}

	/**
	 * Decoding happens here on the background thread, so the UI thread only receives a ready
	 * Bitmap.
	 */
	private void showImageFile(String fileName) {

		if (fileName != null && fileName.length() != 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			// If the file cannot be decoded, it is deleted and the failure is posted instead.
			if (bitmap != null) {
				view.activity.runOnUiThread(new SpreadWebImageShowRunnable(this, bitmap, tag, extra, name));
			} else {
				// Removing the file means the next request for this URL downloads it again instead
				// of reusing the bad copy.
				new File(fileName).delete();
				view.activity.runOnUiThread(new SpreadWebImageFailRunnable(this));
			}
		}
	}

}

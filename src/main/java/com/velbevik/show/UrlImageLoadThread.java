/*
 * Background worker that downloads a URL into a cache file under Common.SERVER_DIR_PATH named by
 * the URL's MD5, reusing the file when it exists. handleFile posts the path and three extra
 * strings through UrlImageFileNotifier on the UI thread without decoding the file. A caught
 * download error deletes the cache file and posts UrlImageFailedNotifier.
 */
package com.velbevik.show;

import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlImageLoadThread extends Thread {

	final MakeupActivity activity;
	private final String url;
	private final String extra1;
	private final String extra2;
	private final String extra3;

	UrlImageLoadThread(MakeupActivity activity, String url, String extra1, String extra2, String extra3){
		this.activity = activity;
		this.url = url;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		String md5 = MD5Utils.md5OfBytes(url.getBytes());
		String cachePath = Common.SERVER_DIR_PATH + "/" + md5;
		File cacheFile = new File(cachePath);
		// An existing cache file is used as is, without a network request or any content check.
		if (!cacheFile.exists()) {
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.connect();
				is = conn.getInputStream();
				fos = new FileOutputStream(cacheFile);
				byte[] buffer = new byte[8192];
				int len = 0;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				do {
					len = is.read(buffer);
					if (len > 0) {
						fos.write(buffer, 0, len);
					}
				} while (len > 0);
				is.close();
				fos.close();
				handleFile(cachePath);
			} catch (Exception e) {
				// Separate tries let the file still be deleted when a stream is null or a close
				// fails.
				try {
					is.close();
				} catch (Exception e1) {
				}
				try {
					fos.close();
				} catch (Exception e1) {
				}
				cacheFile.delete();
				activity.runOnUiThread(new UrlImageFailedNotifier(this));
			}
		} else {
			handleFile(cachePath);
		}
	}

	private void handleFile(String cachePath) {
		if (cachePath == null || cachePath.length() == 0) {
			return;
		}
		activity.runOnUiThread(new UrlImageFileNotifier(this, cachePath, extra1, extra2, extra3));
	}
	
}

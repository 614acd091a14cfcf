/*
 * Background worker that downloads an image URL into a cache file under Common.SERVER_DIR_PATH
 * named by the URL's MD5, and skips the download when that file exists. showBitmap decodes the
 * file and posts either UrlBitmapSuccessNotifier, with the bitmap and three extra strings, or
 * UrlBitmapFailedNotifier to the UI thread. A caught download error or a failed decode deletes the
 * cache file, so the next run fetches again.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlBitmapLoadThread extends Thread {

	final MakeupActivity activity;
	private final String url;
	private final String extra1;
	private final String extra2;
	private final String extra3;

	UrlBitmapLoadThread(MakeupActivity activity, String url, String extra1, String extra2, String extra3){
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
		// An existing cache file is reused without any network request; if it cannot be decoded,
		// showBitmap removes it.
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
				showBitmap(cachePath);
			} catch (Exception e) {
				// Each close sits in its own try, so a null stream or failed close still lets the
				// file be deleted and the failure be posted.
				try {
					is.close();
				} catch (Exception e1) {
				}
				try {
					fos.close();
				} catch (Exception e1) {
				}
				cacheFile.delete();
				activity.runOnUiThread(new UrlBitmapFailedNotifier(this));
			}
		} else {
			showBitmap(cachePath);
		}
	}

	private void showBitmap(String cachePath) {
		if (cachePath == null || cachePath.length() == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
		// If decoding fails, the cache file is removed and the failure callback is posted.
		if (bitmap != null) {
			activity.runOnUiThread(new UrlBitmapSuccessNotifier(this, bitmap, extra1, extra2, extra3));
		} else {
			new File(cachePath).delete();
			activity.runOnUiThread(new UrlBitmapFailedNotifier(this));
		}
	}
	
}

/*
 * Background worker that fetches an image URL into a cache file under Common.SERVER_DIR_PATH named
 * by the MD5 of the URL, and reuses that file when it already exists. The file is decoded into a
 * bitmap, and the outcome is posted to the UI thread: DownloadSuccessNotifier carries the bitmap
 * and the three extra strings, while DownloadFailedNotifier only dismisses progress. Any caught
 * download failure or decode failure deletes the cache file, so the next attempt downloads again.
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

class ImageDownloadThread extends Thread {

	final MakeupActivity activity;
	private final String url;
	private final String extra1;
	private final String extra2;
	private final String extra3;

	ImageDownloadThread(MakeupActivity activity, String url, String extra1, String extra2, String extra3){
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
		// The same URL always maps to the same cache name, so a repeat request skips the network.
		String md5 = MD5Utils.md5OfBytes(url.getBytes());
		String cachePath = Common.SERVER_DIR_PATH + "/" + md5;
		File cacheFile = new File(cachePath);
		// A partial file left by a crash still counts as cached here; it is deleted on caught
		// failures or when it cannot be decoded.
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
				// Each close has its own try, so a null stream or a failing close cannot stop the
				// file from being deleted and the failure from being posted.
				try {
					is.close();
				} catch (Exception e1) {
				}
				try {
					fos.close();
				} catch (Exception e1) {
				}
				cacheFile.delete();
				activity.runOnUiThread(new DownloadFailedNotifier(this));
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
		// If decoding fails, the cached file is removed and the failure is posted.
		if (bitmap != null) {
			activity.runOnUiThread(new DownloadSuccessNotifier(this, bitmap, extra1, extra2, extra3));
		} else {
			new File(cachePath).delete();
			activity.runOnUiThread(new DownloadFailedNotifier(this));
		}
	}
	
}

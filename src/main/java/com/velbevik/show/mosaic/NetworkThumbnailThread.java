/*
 * Downloads an image URL into a file under the server directory, unless that file already exists.
 * It then decodes the file, caches the bitmap under the URL and reports the result to the cache's
 * listener.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class NetworkThumbnailThread extends Thread {

	final SimpleSdCardImageCache cache;
	private final String url;
	private final ImageView view;

	NetworkThumbnailThread(SimpleSdCardImageCache cache, String url,
			ImageView view) {
		this.cache = cache;
		this.url = url;
		this.view = view;
	}

	@Override
	public void run() {
		InputStream stream = null;
		// The file name is the MD5 of the URL, so the same URL always maps to the same file and a
		// later run reuses the earlier download.
		String fileName = MD5Utils.md5OfBytes(url.getBytes());
		String fileLocation = Common.SERVER_DIR_PATH + "/" + fileName;

		File file = new File(fileLocation);
		if (!file.exists()) {
			FileOutputStream fos = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url)
						.openConnection();
				connection.connect();
				stream = connection.getInputStream();
				fos = new FileOutputStream(file);
				int size = 0;
				byte[] buf = new byte[8192];
				do {
					size = stream.read(buf);
					if (size > 0) {
						fos.write(buf, 0, size);
					}
				} while (size > 0);
				stream.close();
				fos.close();
			} catch (Exception e) {
				try {
					stream.close();
				} catch (Exception e1) {
				}
				try {
					fos.close();
				} catch (Exception e2) {
				}
				file.delete();
			}
		}

		final Bitmap bitmap = BitmapFactory.decodeFile(fileLocation);
		if (bitmap != null) {
			cache.cache.put(url, bitmap);
		}
		// The listener is called even when decoding failed, and in that case it receives a null
		// bitmap.
		cache.listener.onBitmapLoaded(view, bitmap);
	}

}

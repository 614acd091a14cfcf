/*
 * Caches the resource at a URL in a file named by the URL's MD5 and decodes it as a bitmap, all
 * off the UI thread. A file that already exists is reused without a network request. Results go
 * back through runOnUiThread: BitmapShowRunnable on success, and BitmapDownloadErrorRunnable when
 * the download throws or decoding yields null. Either one dismisses the web view's progress.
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

/**
 * 下载图片到缓存目录并以位图形式显示
 * 
 */
class BitmapDownloadThread extends Thread {

	private final String url;

	private final String extraFirst;
	private final String extraSecond;
	private final String extraThird;

	final SpreadWebView webView;

	BitmapDownloadThread(SpreadWebView webView, String url, String extraFirst,
			String extraSecond, String extraThird) {
		super();
		this.webView = webView;
		this.url = url;

		this.extraFirst = extraFirst;
		this.extraSecond = extraSecond;
		this.extraThird = extraThird;

	}

	@Override
	public void run() {
		// 首先需要通过url的MD5值来判断是否之前已经下载过该文件了
		String md5 = MD5Utils.md5OfBytes(url.getBytes());
		// The same URL always maps to the same file, so a repeat request skips the download. The
		// three extras play no part in the key.
		String path = Common.SERVER_DIR_PATH + "/" + md5;

		File file = new File(path);
		if (!file.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 下载文件
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.connect();
				is = conn.getInputStream();

				fos = new FileOutputStream(file);
				byte[] buf = new byte[8192];

				int len;
				// Copies the response in 8 KB chunks until read signals end of stream.
				while ((len = is.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}

				is.close();
				fos.close();

				showImageFile(path);
			} catch (Exception ex) {
				// 删除临时文件
				try {
					is.close();
				} catch (Exception ign) {
				}
				try {
					fos.close();
				} catch (Exception ign) {
				}

				// Removes the partial file so the exists check above does not treat it as a
				// complete cached copy on a later run.
				file.delete();
				webView.activity.runOnUiThread(new BitmapDownloadErrorRunnable(this));
			}
		} else {
			showImageFile(path);
		}
	}

	/**
	 * A file that BitmapFactory cannot decode is deleted and reported through the error callback.
	 */
	private void showImageFile(String fileName) {
		if (fileName != null && fileName.length() != 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileName);
			if (bitmap != null) {
				webView.activity.runOnUiThread(new BitmapShowRunnable(this, bitmap, extraFirst, extraSecond,
						extraThird));
			} else {
				new File(fileName).delete();
				webView.activity.runOnUiThread(new BitmapDownloadErrorRunnable(this));
			}
		}
	}
}

/*
 * Fetches a URL off the UI thread into a cache file named by the URL's MD5, and reports the path
 * for shareFileToQzone through StreamDownloadSuccessRunnable. If the download throws, it posts
 * StreamDownloadErrorRunnable instead. Its steps match PathDownloadThread's and differ only in the
 * callbacks posted.
 */
package com.velbevik.show.widget;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到缓存目录，并把文件路径交给网页视图
 * 
 */
class StreamDownloadThread extends Thread {

	private final String url;

	private final String extraFirst;
	private final String extraSecond;
	private final String extraThird;

	final SpreadWebView webView;

	StreamDownloadThread(SpreadWebView webView, String url, String extraFirst,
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
		// The key uses only the URL bytes in the platform default charset, so the extras never
		// affect which file is used.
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
				while ((len = is.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}

				is.close();
				fos.close();

				handleCached(path);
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

				// Deleting the partial file means a retry downloads again instead of reusing a
				// truncated copy.
				file.delete();
				webView.activity.runOnUiThread(new StreamDownloadErrorRunnable(
						this));
			}
		} else {
			handleCached(path);
		}
	}

	private void handleCached(String fileName) {
		if (fileName != null && fileName.length() != 0) {
			webView.activity.runOnUiThread(new StreamDownloadSuccessRunnable(this, fileName, extraFirst, extraSecond,
					extraThird));
		}
	}
}

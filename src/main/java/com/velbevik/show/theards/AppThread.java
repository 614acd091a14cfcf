/*
 * Fetches one file into the server cache folder, named by the MD5 of its URL bytes, and sets the
 * download-app flag in Config once the file exists. If it is already cached, no request is made
 * and the flag is set directly. On any failure the streams are closed, the partial file is deleted
 * and the flag is not touched.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppThread extends Thread {
	private String url;

	public AppThread(String url) {
		super();
		this.url = url;
	}

	@Override
	public void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		// A null or empty URL ends the thread with no change to Config.
		if (url != null && url.length() != 0) {
			String fileName = MD5Utils.md5OfBytes(url.getBytes());
			String filePath = Common.SERVER_DIR_PATH + "/" + fileName;
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					URL apkUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) apkUrl
							.openConnection();
					connection.connect();
					is = connection.getInputStream();
					fos = new FileOutputStream(file);
					byte buffer[] = new byte[8 * 1024];
					int length = 0;
					// Copies in 8 KB blocks until read returns 0 or -1.
					while (true) {
						length = is.read(buffer);
						if (length > 0) {
							fos.write(buffer, 0, length);
						}
						if (!(length > 0)) {
							break;
						}
					}
					is.close();
					fos.close();
					Config.getInstance().setDownloadAppValid(true);
				} catch (Exception e) {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e1) {
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e1) {
						}
					}

					// 获取失败删除临时文件
					new File(Common.SERVER_DIR_PATH + "/"
							+ MD5Utils.md5OfBytes(url.getBytes())).delete();
				}
			} else {
				Config.getInstance().setDownloadAppValid(true);
			}
		}
	}
}

/*
 * Caches one daily makeup entry. It downloads the makeup file, its icon and the author's icon into
 * the daily makeup folder, each named by the MD5 of its URL. Only when all three are present does
 * it write the entry to the database through MKDataHelper. The downloads run in that order and
 * stop at the first failure, so a missing author or an empty URL means nothing is saved. Files
 * already cached are not fetched again.
 */
package com.velbevik.show.theards;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DailyMakeupDownloader extends Thread {
	private final static String TAG = DailyMakeupDownloader.class
			.getSimpleName();

	private Context context;
	private MakeUpInfo makeUpInfo;

	public DailyMakeupDownloader(Context context, MakeUpInfo makeUpInfo) {
		super();
		this.context = context;
		this.makeUpInfo = makeUpInfo;
	}

	@Override
	public void run() {
		if (makeUpInfo != null) {
			final AuthorInfo authorInfo = makeUpInfo.getAuthor();
			if (authorInfo != null) {
				if (downloadToCache(makeUpInfo.getMakeupurl())) {
					if (downloadToCache(makeUpInfo.getIcon())) {
						if (downloadToCache(authorInfo.getIcon())) {
							saveToDatabase();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the file was already cached or downloaded fully; false for an empty URL or
	 * any failure.
	 */
	private boolean downloadToCache(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}

		String cacheFileName = MD5Utils.md5OfBytes(url.getBytes());
		String cacheFilePath = Common.DAILY_MAKEUP_DIR_PATH
				+ "/" + cacheFileName;
		File cacheFile = new File(cacheFilePath);
		if (!cacheFile.exists()) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				URL serverFileUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) serverFileUrl
						.openConnection();
				connection.connect();

				final int allByteCount = connection.getContentLength();
				inputStream = connection.getInputStream();
				fileOutputStream = new FileOutputStream(cacheFile);

				long readByteCount = 0;
				int percent = 0;
				int lastPercent = 0;
				byte buffer[] = new byte[1024];
				while (true) {
					int readBytes = 0;
					readBytes = inputStream.read(buffer);
					if (readBytes == -1) {
						break;
					} else {
						readByteCount += readBytes;
						// Long math avoids overflow, e.g. 100L * 30000 / 60000 gives 50; a
						// reported length of 0 makes this division throw, which counts as a
						// failure.
						percent = (int) (100L * readByteCount / allByteCount);
						lastPercent = percent != lastPercent ? percent
								: lastPercent;
						fileOutputStream.write(buffer, 0, readBytes);
					}
				}
			} catch (FileNotFoundException e) {
				cacheFile.delete();
				LogUtils.debug(TAG, e.getMessage());

				return false;
			} catch (Exception e) {
				cacheFile.delete();
				LogUtils.debug(TAG, e.getMessage());

				return false;
			} catch (Error error) {
				cacheFile.delete();
				LogUtils.debug(TAG, error.getMessage());

				return false;
			} finally {
				// The finally runs even after a catch returns, so streams are closed on every
				// path; close errors are only logged and do not change the result.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}

					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					LogUtils.debug(TAG, e.getMessage());
				}
			}
		}

		return true;
	}

	private void saveToDatabase() {
		MKDataHelper.saveDailyMakeup(context.getContentResolver(), makeUpInfo);
	}
}

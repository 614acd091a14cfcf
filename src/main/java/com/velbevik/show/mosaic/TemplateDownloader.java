/*
 * Background thread that fetches a template package, checks its MD5 and unzips it into a fresh
 * timestamped directory. It then saves a database record and broadcasts the template's category.
 * Every outcome posts its own runnable to a main-looper handler, so that work runs on the main
 * thread. If a package file already on disk matches the MD5, it is reused without any network
 * access. cancel only sets a flag, which download and finishDownload check between their steps.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TemplateDownloader extends Thread {

	private static final String TAG = TemplateDownloader.class.getSimpleName();

	private Context context;
	private String localDir;
	GetTemplateItemInfo info;
	OnDownlaoderListener listener;
	private int category;
	private long downloadTime;
	/**
	 * Bound to the main looper, so every runnable posted from the download thread runs on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean promotion = false;
	private boolean cancelled = false;

	public TemplateDownloader(Context context, GetTemplateItemInfo info, int category, boolean promotion, OnDownlaoderListener listener) {
		this.context = context;
		this.info = info;
		this.category = category;
		this.promotion = promotion;
		this.listener = listener;
	}

	public TemplateDownloader(Context context, GetTemplateItemInfo info, int category, OnDownlaoderListener listener) {
		this(context, info, category, false, listener);
	}

	/**
	 * A download that is still running stops at its next check of the flag; the file loop checks
	 * it once per chunk read.
	 */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		download();
	}

	private void download() {
		// A missing item info and a missing URL are reported with different runnables, and both
		// are reported before any start runnable is posted.
		if (info == null) {
			handler.post(new DownloadFailureRunnable(this));
			return;
		}

		String url = info.getPackagename();
		if (url == null || url.length() == 0) {
			handler.post(new DownloadCancelRunnable(this));
			return;
		}

		handler.post(new DownloadStartRunnable(this));

		if (cancelled) {
			handler.post(new DownloadTimeoutRunnable(this));
			return;
		}

		// Naming the file by the MD5 of the URL lets a retry of the same URL find the earlier
		// file.
		String fileName = MD5Utils.md5OfBytes(url.getBytes());
		String filePath = Common.TEMPLATE_DIR_PATH + "/" + fileName;
		File file = new File(filePath);
		// A cached file that has already passed isFileValid goes to finishDownload with isWhole
		// false, so it is not hashed a second time.
		if (isFileValid(file)) {
			finishDownload(filePath, false);
			return;
		}

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			int size = connection.getContentLength();

			is = connection.getInputStream();
			fos = new FileOutputStream(file);

			byte[] b = new byte[1024];
			long total = 0;
			int len = 0;
			int progress = 0;
			int newProgress = 0;
			while ((len = is.read(b)) != -1) {
				// The cancel is reported once, by finishDownload in the finally block.
				if (cancelled) {
					file.delete();
					break;
				}

				total += len;
				// Progress is a whole percentage. With size 2048 and 1024-byte reads it goes to 50
				// and then 100, and a runnable is posted only when the value changes.
				newProgress = (int) (100 * total / size);
				if (newProgress != progress) {
					progress = newProgress;
					handler.post(new DownloadProgressRunnable(this, progress));
				}
				fos.write(b, 0, len);
			}
		} catch (Exception e) {
			file.delete();
			LogUtils.debug(TAG, e.getMessage());
		} catch (Error e) {
			file.delete();
			LogUtils.debug(TAG, e.getMessage());
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				LogUtils.debug(TAG, e.getMessage());
			}

			// the downloaded file is always checked against its MD5, also after a failure
			finishDownload(filePath, true);
		}
	}

	/**
	 * Runs the steps that follow once the bytes are on disk: MD5 check, unzip, saving the record,
	 * posting success, broadcasting and deleting the package. Each stop, whether a cancel, an MD5
	 * mismatch or an unzip failure, posts its own runnable and returns without deleting anything
	 * itself.
	 */
	private void finishDownload(String filePath, boolean isWhole) {
		if (cancelled) {
			handler.post(new DownloadInterruptRunnable(this));
			return;
		}

		if (isWhole && !isPathMd5Valid(filePath)) {
			handler.post(new DownloadStopRunnable(this));
			return;
		}

		if (cancelled) {
			handler.post(new DownloadRetryFailRunnable(this));
			return;
		}

		if (!unzipTemplate(filePath)) {
			handler.post(new DownloadErrorRunnable(this));
			return;
		}

		if (cancelled) {
			handler.post(new DownloadAbortRunnable(this));
			return;
		}

		// The record is saved before success is posted and the broadcast is sent, so it already
		// exists when they happen.
		saveTemplateInfo();

		handler.post(new DownloadSuccessRunnable(this));

		sendDownloadedBroadcast();

		// Only the package file is removed; the unzipped directory stays as the template's local
		// copy.
		deleteFile(filePath);
	}

	/**
	 * Returns true only when the file exists and its MD5 equals the expected MD5 lowercased. A
	 * hashing error, a null hash or a mismatch deletes the file so that it is downloaded again.
	 */
	private boolean isFileValid(File file) {
		boolean isValid = false;
		if (file.exists()) {
			String md5 = null;
			try {
				md5 = MD5Utils.md5OfFile(file);
			} catch (Exception e) {
				LogUtils.debug(TAG, e.getMessage());
				file.delete();
				return isValid;
			}

			if (md5 == null) {
				file.delete();
			} else {
				if (md5.equals(info.getPackageMD5().toLowerCase())) {
					isValid = true;
				} else {
					file.delete();
				}
			}
		}
		return isValid;
	}

	/**
	 * Unlike isFileValid, a mismatch here leaves the file in place; an empty path or a hashing
	 * error also counts as invalid.
	 */
	private boolean isPathMd5Valid(String filePath) {
		boolean isMd5Valid = false;
		if (filePath == null || filePath.length() == 0) {
			return isMd5Valid;
		}
		String md5;
		try {
			md5 = MD5Utils.md5OfPath(filePath);
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
			return isMd5Valid;
		}
		if (md5 != null && md5.equals(info.getPackageMD5().toLowerCase())) {
			isMd5Valid = true;
		}
		return isMd5Valid;
	}

	private boolean unzipTemplate(String filePath) {
		// Each unzip gets a new directory named after the current time in milliseconds; for
		// example, a time of 1234 gives TEMPLATE_DIR_PATH/1234/.
		downloadTime = System.currentTimeMillis();
		localDir = Common.TEMPLATE_DIR_PATH + "/" + String.valueOf(downloadTime) + "/";
		File templateDir = new File(localDir);
		if (!templateDir.exists()) {
			templateDir.mkdirs();
		}
		return FileUtils.unzipFile(filePath, localDir);
	}

	/**
	 * Reads the localDir and downloadTime values set by unzipTemplate, so it must run after a
	 * successful unzip.
	 */
	private void saveTemplateInfo() {
		TemplateInfo template = new TemplateInfo();
		template.setId(info.getId());
		template.setLocalDir(localDir);
		template.setUrl(info.getPackagename());
		template.setCategory(category);
		template.setDateDownloaded(downloadTime);
		template.setDatePublished(info.getPublishdate());
		template.setPromotion(promotion);
		MKDataHelper.saveTemplate(context.getContentResolver(), template);
	}

	private void sendDownloadedBroadcast() {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.velbevik.action.template.downloaded");
			intent.putExtra("template_downloaded_category", category);
			context.sendBroadcast(intent);
		}
	}

	private void deleteFile(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		file.delete();
	}

	public interface OnDownlaoderListener {
		void onDownloadStart(GetTemplateItemInfo info);
		void onDownloadProgress(GetTemplateItemInfo info, int progress);
		void onDownloadSuccess(GetTemplateItemInfo info);
		void onDownloadFailed(GetTemplateItemInfo info);
	}

}

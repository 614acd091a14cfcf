/*
 * Downloads one URL on a background thread into a local file named by the MD5 of the URL bytes,
 * under the makeup directory or, for type 2, the hair directory. run calls download, which skips
 * the network when that file already exists and otherwise streams the response in 1024-byte
 * chunks. Each run posts one runnable to a main-looper handler. The cancelled flag, set by cancel
 * from another thread, is checked before connecting, on every chunk and in onDownloadFinished,
 * which picks the runnable from the cancel state and whether the file exists.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MakeupDownloader extends Thread {
	private static final String TAG = MakeupDownloader.class.getSimpleName();

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread while the download runs
	 * on this thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean cancelled = false;

	private String url;
	/**
	 * A value of 2 selects the hair directory; any other value selects the makeup directory.
	 */
	private int type;

	OnDownlaoderListener listener;

	public MakeupDownloader(Context context, String url, int type,
			OnDownlaoderListener ls) {
		this.url = url;
		this.type = type;
		this.listener = ls;
	}

	public interface OnDownlaoderListener {
		void onDownloadSuccess();

		void onDownloadFailed();
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		download();
	}

	private void download() {
		// A null or empty URL ends the run before any disk or network work.
		if (url == null || url.length() == 0) {
			handler.post(new MakeupNotifyFailA(MakeupDownloader.this));
			return;
		}

		if (cancelled) {
			handler.post(new MakeupNotifyDoneA(MakeupDownloader.this));
			return;
		}

		// The same URL always maps to the same file name, which is what lets an existing file
		// stand in for a finished download.
		String newFileName = MD5Utils.md5OfBytes(url.getBytes());
		String newFilePathName = Common.MAKEUP_DIR_PATH + "/" + newFileName;
		if (type == 2){
			newFilePathName = Common.HAIR_DIR_PATH + "/" + newFileName;
		}
		File makeupFile = new File(newFilePathName);
		// Existence is the only test here, so a file already present is reused whatever its
		// contents.
		if (!makeupFile.exists()) {
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			boolean notified = false;

			try {
				java.net.URL aurl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) aurl
						.openConnection();
				conn.connect();

				is = conn.getInputStream();
				fileOutputStream = new FileOutputStream(makeupFile);
				byte buffer[] = new byte[1024];

				int readCount = 0;
				while ((readCount = is.read(buffer)) != -1) {
					// Cancel mid-stream deletes the partial file and sets notified so the finally
					// block does not post a second runnable.
					if (cancelled) {
						handler.post(new MakeupNotifyDoneB(MakeupDownloader.this));
						notified = true;
						makeupFile.delete();
						break;
					}
					fileOutputStream.write(buffer, 0, readCount);
				}
			} catch (FileNotFoundException e) {
				// Each catch deletes the partial file, so a later run cannot mistake it for a
				// cached download.
				makeupFile.delete();
				LogUtils.error(TAG, e.getMessage());
			} catch (Exception e) {
				makeupFile.delete();
				LogUtils.error(TAG, e.getMessage());
			} catch (Error e) {
				makeupFile.delete();
				LogUtils.error(TAG, e.getMessage());
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					LogUtils.error(TAG, e.getMessage());
				}

				// Runs on success, failure and cancel alike, so the final notification is posted
				// unless the read loop already posted one; a failed download has deleted its file.
				if (!notified) {
					onDownloadFinished(newFilePathName, true);
				}
			}
		} else {
			onDownloadFinished(newFilePathName, false);
		}
	}

	/**
	 * Cancel wins over everything: a file that finished downloading just before cancel still
	 * yields MakeupNotifyDoneC; otherwise the file's existence alone decides between
	 * MakeupDoneRunnable and MakeupNotifyFailA.
	 */
	private void onDownloadFinished(String filePathName, boolean download) {
		if (cancelled) {
			handler.post(new MakeupNotifyDoneC(MakeupDownloader.this));
		} else if (new File(filePathName).exists()) {
			handler.post(new MakeupDoneRunnable(MakeupDownloader.this));
		} else {
			handler.post(new MakeupNotifyFailA(MakeupDownloader.this));
		}

	}
}

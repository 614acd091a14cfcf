package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Umeng update's UmengUpdateAgent. Umeng's update server is stood in for by the app's
 * replacement server (base URL in the system property show.server, as RPCClient reads it), whose
 * "update" answer is the latest version it holds (version_code, version, update_log, path). A
 * check compares that with the app's version code and answers "update" (status 0) with the entry
 * when it is newer, else "no update" (1), or "time out" (3) when there is no answer; it answers
 * later on the main thread, through the listener set at that time, as the real agent answers
 * after its request. The download fetches the file that the entry's path names.
 */
public class UmengUpdateAgent {

	private static final int STATUS_UPDATE = 0;
	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_TIMEOUT = 3;
	private static final int DIALOG_UPDATE = 5;
	private static final int DIALOG_IGNORE = 6;
	private static final int DIALOG_NOT_NOW = 7;
	private static final int DOWNLOAD_FAILED = 0;
	private static final int DOWNLOAD_DONE = 1;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static UmengDownloadListener downloadListener;
	private static boolean autoPopup = true;

	public static void update(final Context context) {
		new Thread() {
			@Override
			public void run() {
				int status = STATUS_TIMEOUT;
				UpdateResponse response = null;
				try {
					String server = System.getProperty("show.server", "http://api.showapp.example/app/");
					JSONObject latest = new JSONObject(new String(fetch(server + "update", null, null), "UTF-8"));
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					status = latest.optInt("version_code") > current ? STATUS_UPDATE : STATUS_NO_UPDATE;
					response = status == STATUS_UPDATE ? new UpdateResponse(latest) : null;
				} catch (Exception e) {
					// no answer: as a time-out
				}
				final int answer = status;
				final UpdateResponse found = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (updateListener != null) {
							updateListener.onUpdateReturned(answer, found);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Stored but never read here, so no check pops a dialog by itself; the real agent shows its
	 * own dialog while this is on.
	 */
	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/**
	 * Shows the update dialog for a response; its buttons report 5, 6 or 7 to the dialog listener,
	 * and 5 starts the download. Without a response there is nothing to show.
	 */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		if (response == null) {
			return;
		}
		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int status = which == DialogInterface.BUTTON_POSITIVE ? DIALOG_UPDATE
						: which == DialogInterface.BUTTON_NEUTRAL ? DIALOG_IGNORE : DIALOG_NOT_NOW;
				if (dialogListener != null) {
					dialogListener.onClick(status);
				}
				if (status == DIALOG_UPDATE) {
					startDownload(context, response);
				}
			}
		};
		new AlertDialog.Builder(context).setMessage("New version " + response.version + "\n\n" + response.updateLog)
				.setPositiveButton("Update now", buttons).setNeutralButton("Ignore", buttons)
				.setNegativeButton("Not now", buttons).show();
	}

	/**
	 * Fetches the file that the response's path names into the app's cache, reporting the percent
	 * read and then the file (or a failure) to the download listener on the main thread.
	 */
	public static void startDownload(final Context context, final UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		if (listener != null) {
			listener.OnDownloadStart();
		}
		new Thread() {
			@Override
			public void run() {
				File file = null;
				try {
					file = new File(context.getCacheDir(), Uri.parse(response.path).getLastPathSegment());
					FileOutputStream out = new FileOutputStream(file);
					out.write(fetch(response.path, listener, new Handler(Looper.getMainLooper())));
					out.close();
				} catch (Exception e) {
					file = null;
				}
				final String done = file == null ? null : file.getPath();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.OnDownloadEnd(done == null ? DOWNLOAD_FAILED : DOWNLOAD_DONE, done);
						}
					}
				});
			}
		}.start();
	}

	/** The body at url; with a listener, the percent read so far goes to it through main. */
	private static byte[] fetch(String url, final UmengDownloadListener listener, Handler main) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
				final int percent = length > 0 ? body.size() * 100 / length : 0;
				if (listener != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.OnDownloadUpdate(percent);
						}
					});
				}
			}
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}

package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng update's UmengUpdateAgent. There is no Umeng server here, so a check answers
 * "no update" (status 1) later on the main thread, through the listener set at that time, as the
 * real agent answers after its request.
 */
public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;
	private static final int DIALOG_UPDATE = 5;
	private static final int DIALOG_IGNORE = 6;
	private static final int DIALOG_NOT_NOW = 7;
	private static final int DOWNLOAD_FAILED = 0;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static UmengDownloadListener downloadListener;
	private static boolean autoPopup = true;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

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
		new AlertDialog.Builder(context).setMessage("New version")
				.setPositiveButton("Update now", buttons).setNeutralButton("Ignore", buttons)
				.setNegativeButton("Not now", buttons).show();
	}

	/**
	 * The stand-in's responses carry no package to fetch, so the download starts and ends failed.
	 */
	public static void startDownload(Context context, UpdateResponse response) {
		if (downloadListener != null) {
			downloadListener.OnDownloadStart();
			downloadListener.OnDownloadEnd(DOWNLOAD_FAILED, null);
		}
	}
}

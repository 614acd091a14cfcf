/*
 * Background thread that writes the share view's bitmap as a JPEG named from the current time. The
 * file goes either into the camera folder on external storage or into the app directory, depending
 * on the album setting. After a write it posts a toast-and-hide step to the view's handler and
 * asks the media scanner to index the file.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ShareImageSaveThread extends Thread {
	final CollegeShareView shareView;

	ShareImageSaveThread(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	public void run() {
		try {
			long date = System.currentTimeMillis();
			Date d1 = new Date(date);
			// The quoted SHOW is literal, giving names of the form SHOW_yyyyMMdd_HHmmss. Two saves
			// within the same second get the same name, and the later one replaces the earlier.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'SHOW'_yyyyMMdd_HHmmss");
			String t = dateFormat.format(d1);
			String path = null;
			boolean isMobtzSystemAlbum = Config.getInstance().isSystemAlbum();
			if (isMobtzSystemAlbum) {
				path = Environment.getExternalStorageDirectory().toString()
						+ "/DCIM/Camera/" + t + ".jpg";
			} else {
				path = Common.getAppDirPath(shareView.activity) + "/" + t
						+ ".jpg";
			}
			File f = new File(path);
			File parentFile = f.getParentFile();
			// Without a parent directory there is nowhere to create the file, so the save ends
			// with no toast.
			if (parentFile == null) {
				return;
			}
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				// If the bitmap is missing or recycled, the stream has already created an empty
				// file, but no toast is posted and no scan broadcast is sent.
				if (shareView.shareBitmap != null
						&& !shareView.shareBitmap.isRecycled()) {
					shareView.shareBitmap.compress(
							Bitmap.CompressFormat.JPEG, 100, fos);
					shareView.handler.post(new ShareSavedToastRunnable(this,
							isMobtzSystemAlbum));
					// let the media scanner pick up the new picture
					shareView.activity.getApplicationContext().sendBroadcast(
							new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
									Uri.parse("file://" + path)));
				}
			} catch (IOException e) {
				LogUtils.debug(CollegeShareView.TAG, e.getMessage());
			} finally {
				// The stream is closed whether or not compression or an I/O step failed, and a
				// failing close is only logged.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e2) {
						LogUtils.debug(CollegeShareView.TAG, e2.getMessage());
					}
				}
			}
		} catch (NullPointerException e3) {
			LogUtils.debug(CollegeShareView.TAG, e3.getMessage());
		}
	}
}

/*
 * Downloads a makeup template package, checks its MD5 against the template info, unzips it into a
 * fresh timestamped folder, saves a record through MKDataHelper and deletes the package. Progress
 * and outcome go to the UI thread as runnables posted on a main-looper handler:
 * MakeupTemplateNotifyD before starting, one per changed percent while reading, and a final one
 * from onDownloadFinished or an early exit. A package already on disk whose MD5 matches skips the
 * network; one that does not is deleted and fetched again. The cancelled flag set by cancel is
 * checked before connecting, on every chunk and between verify, unzip and save.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MakeupTemplateDownloader extends Thread {
	private static final String TAG = MakeupTemplateDownloader.class
			.getSimpleName();

	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean cancelled = false;

	private Context context;
	/**
	 * Supplies the download URL (getPackageName), the id used as file name, the expected MD5 and
	 * the fields copied into the saved record.
	 */
	GetMakeupTemplateInfo templateInfo;
	OnDownlaoderListener listener;

	/**
	 * Set in extractPackage and reused by savePackageInfo, so the folder name and the stored
	 * download date are the same number.
	 */
	private long downloadTime;
	/**
	 * Written by extractPackage and read by savePackageInfo, so extraction must run first.
	 */
	private String localDir;

	public MakeupTemplateDownloader(Context context,
			GetMakeupTemplateInfo templateInfo, OnDownlaoderListener ls) {
		this.context = context;
		this.templateInfo = templateInfo;
		this.listener = ls;
	}

	public interface OnDownlaoderListener {
		void onDownloadStart(GetMakeupTemplateInfo templateInfo);

		void onDownloadProgress(GetMakeupTemplateInfo templateInfo,
				int percent);

		void onDownloadFailed(GetMakeupTemplateInfo templateInfo);

		void onDownloadSuccess(GetMakeupTemplateInfo templateInfo);
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		download();
	}

	private void download() {
		if (templateInfo == null) {
			handler.post(new MakeupTemplateNotifyA(MakeupTemplateDownloader.this));
			return;
		}

		// The package URL comes from getPackageName; getUrl is only copied into the saved record.
		String url = templateInfo.getPackageName();
		if (url == null || url.length() == 0) {
			handler.post(new MakeupTemplateNotifyE(MakeupTemplateDownloader.this));
			return;
		}

		// Posted before the cancel check, so a cancel before start still sees NotifyD followed by
		// NotifyG.
		handler.post(new MakeupTemplateNotifyD(MakeupTemplateDownloader.this));
		if (cancelled) {
			handler.post(new MakeupTemplateNotifyG(MakeupTemplateDownloader.this));
			return;
		}

		// The file is named by template id, e.g. id 42 gives MAKEUP_TEMPLATE_DIR_PATH/42, so each
		// template has one package path.
		String newFileName = String.valueOf(templateInfo.getId());
		String newFilePathName = Common.MAKEUP_TEMPLATE_DIR_PATH + "/"
				+ newFileName;
		File makeupTemplateFile = new File(newFilePathName);

		// A bad cached file is deleted inside this check; a good one goes straight to
		// onDownloadFinished with download false, skipping a second hash.
		boolean isValidFile = isPackageFileValid(makeupTemplateFile);
		if (isValidFile) {
			onDownloadFinished(newFilePathName, false);
			return;
		}

		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		boolean notified = false;

		try {
			java.net.URL aurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aurl.openConnection();
			conn.connect();

			// Total length from the response header, used only as the denominator for percent.
			int size = conn.getContentLength();

			long progressIndicator = 0;
			int percent = 0;

			is = conn.getInputStream();
			fileOutputStream = new FileOutputStream(makeupTemplateFile);
			byte buffer[] = new byte[1024];
			int readCount = 0;
			while ((readCount = is.read(buffer)) != -1) {
				if (cancelled) {
					handler.post(new MakeupTemplateNotifyH(MakeupTemplateDownloader.this));
					notified = true;
					makeupTemplateFile.delete();
					break;
				}
				progressIndicator += readCount;
				// With size 2048, the first 1024-byte chunk gives 50 and the second 100; a
				// runnable is posted only when this differs from the last value, so at most one
				// per percent step.
				int newPercent = (int) ((progressIndicator * 100) / size);
				// 进度变化时才通知
				if (newPercent != percent) {
					handler.post(new MakeupTemplateNotifyIndexed(MakeupTemplateDownloader.this,
							newPercent));
				}
				fileOutputStream.write(buffer, 0, readCount);
				percent = newPercent;
			}

		} catch (FileNotFoundException e) {
			// Each catch deletes the partial file; onDownloadFinished still runs from finally and
			// fails the MD5 check on the missing file.
			makeupTemplateFile.delete();
			LogUtils.error(TAG, e.getMessage());
		} catch (Exception e) {
			makeupTemplateFile.delete();
			LogUtils.error(TAG, e.getMessage());
		} catch (Error e) {
			makeupTemplateFile.delete();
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

			// Called after any outcome the read loop has not already told; the MD5 check then
			// rejects a missing or partial file.
			if (!notified) {
				onDownloadFinished(newFilePathName, true);
			}
		}
	}

	/**
	 * Steps run in a fixed order (verify, unzip, save, notify, delete package), each guarded by a
	 * cancel check or a result test that posts its own runnable and stops.
	 */
	private void onDownloadFinished(String filePathName, boolean download) {
		if (cancelled) {
			handler.post(new MakeupTemplateNotifyJ(MakeupTemplateDownloader.this));
			return;
		}

		// 判断下载文件的md5与模板信息中的md5是否相同
		boolean isFileMD5Valid = true;
		// Only a fresh download is hashed here; a cached package was already hashed by
		// isPackageFileValid.
		if (download) {
			isFileMD5Valid = isPackagePathMd5Valid(filePathName);
		}
		if (!isFileMD5Valid) {
			handler.post(new MakeupTemplateNotifyK(MakeupTemplateDownloader.this));
			return;
		}

		if (cancelled) {
			handler.post(new MakeupTemplateNotifyL(MakeupTemplateDownloader.this));
			return;
		}

		// 解压缩
		boolean isUnzipOK = extractPackage(filePathName);
		if (!isUnzipOK) {
			handler.post(new MakeupTemplateNotifyB(MakeupTemplateDownloader.this));
			return;
		}

		if (cancelled) {
			handler.post(new MakeupTemplateNotifyC(MakeupTemplateDownloader.this));
			return;
		}

		// Must follow extractPackage, which sets localDir and downloadTime used in the record.
		savePackageInfo();

		// 修改为下载完成状态
		// 删除压缩包
		handler.post(new MakeupTemplateNotifyF(MakeupTemplateDownloader.this));
		// The package is removed once extracted, so a later run for the same id finds no cached
		// file and downloads again.
		deleteFile(filePathName);
	}

	/**
	 * Returns true only when the file exists and its MD5 equals the lowercased expected value; a
	 * hashing exception, a null hash or a mismatch deletes the file.
	 */
	private boolean isPackageFileValid(File file) {
		boolean isValid = false;
		if (file.exists()) {
			String md5 = null;
			try {
				md5 = MD5Utils.md5OfFile(file);
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
				file.delete();
				return isValid;
			}

			if (md5 == null) {
				file.delete();
			} else if (md5.equals(templateInfo.getPackagemd5().toLowerCase())) {
				isValid = true;
			} else {
				file.delete();
			}
		}
		return isValid;
	}

	/**
	 * Unlike isPackageFileValid this leaves a mismatching file on disk; the cache check of a later
	 * run deletes it.
	 */
	private boolean isPackagePathMd5Valid(String filePathName) {
		boolean isValid = false;
		if (filePathName != null && filePathName.length() != 0) {
			String md5 = null;
			try {
				md5 = MD5Utils.md5OfPath(filePathName);
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
				return isValid;
			}
			if (md5 != null
					&& md5.equals(templateInfo.getPackagemd5().toLowerCase())) {
				isValid = true;
			}
		}
		return isValid;
	}

	private boolean extractPackage(String packageFileName) {
	    boolean isUnzipOK = false;
		// The millisecond timestamp names the folder, e.g. 12345 gives
		// MAKEUP_TEMPLATE_DIR_PATH/12345/, giving each extraction its own directory.
		downloadTime = System.currentTimeMillis();
		String folderName = String.valueOf(downloadTime);
		this.localDir = Common.MAKEUP_TEMPLATE_DIR_PATH + "/" + folderName
				+ "/";
		 File localDirFolder = new File(localDir);
		 if(localDirFolder.exists() == false){
			 localDirFolder.mkdirs();
		 }
		 // The unzip result alone decides success.
		 isUnzipOK = FileUtils.unzipFile(packageFileName, this.localDir);
		return isUnzipOK;
	}

	private void savePackageInfo() {
		MakeupTemplateInfo info = new MakeupTemplateInfo();
		info.setId(templateInfo.getId());
		info.setmType(templateInfo.getType());
		info.setLocalDir(this.localDir);
		info.setmPackageName(templateInfo.getPackageName());
		info.setUrl(templateInfo.getUrl());
		info.setmName(templateInfo.getName());
		info.setmIsLock(templateInfo.getUnlock());
		info.setDateDownloaded(downloadTime); // 下载完成时间
		MKDataHelper.saveMakeupTemplate(context.getContentResolver(), info);
	}
	
	/**
	 * Null or empty paths are ignored.
	 */
	private void deleteFile(String filePathName) {
		if (filePathName != null && filePathName.length() != 0) {
			File file = new File(filePathName);
			file.delete();
		}
	}
}

/*
 * Downloads the icon of each hair template in a list, in order, into the hair directory under a
 * name made from the MD5 of the icon URL, then hands the whole list to the engine's hair group
 * through loadPromotionHairs. Null entries are skipped and icons already on disk are not fetched
 * again. The first icon that fails, by an empty URL or any thrown exception or error, stops the
 * run before the hair group is loaded; nothing is reported to a caller.
 */
package com.velbevik.show.theards;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.Common;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PromotionHairDownloader extends Thread {
	private static final String TAG = PromotionHairDownloader.class
			.getSimpleName();

	private List<HairTemplateItemInfo> hairInfos;

	public PromotionHairDownloader(List<HairTemplateItemInfo> hairInfos) {
		this.hairInfos = hairInfos;
	}

	@Override
	public void run() {
		// A null list does nothing, not even loading the hair group.
		if (hairInfos != null) {
			int i = 0;
			while (i < hairInfos.size()) {
				HairTemplateItemInfo hairInfo = hairInfos.get(i++);
				if (hairInfo != null) {
					boolean isOK = downloadIcon(hairInfo.getIconurl());
					// With three entries where the second fails, the first is saved, the third is
					// never tried and applyHairGroup is not called.
					if (!isOK) {
						return;
					}
				}
			}
			applyHairGroup();
		}
	}

	private boolean downloadIcon(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}

		boolean isOK = false;

		String newFileName = MD5Utils.md5OfBytes(url.getBytes());
		String newFilePathName = Common.HAIR_DIR_PATH + "/" + newFileName;

		File hairIcon = new File(newFilePathName);
		// An existing file counts as a finished icon without any content check.
		if (!hairIcon.exists()) {
			InputStream is = null;
			FileOutputStream fileOutputStream = null;

			try {
				java.net.URL aurl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) aurl
						.openConnection();
				conn.connect();

				int size = conn.getContentLength();

				is = conn.getInputStream();
				fileOutputStream = new FileOutputStream(hairIcon);

				byte buffer[] = new byte[1024];

				int readCount = 0;
				long progressIndicator = 0;
				int percent = 0;
				while ((readCount = is.read(buffer)) != -1) {
					progressIndicator += readCount;
					percent = (int) ((progressIndicator * 100) / size);
					fileOutputStream.write(buffer, 0, readCount);
				}
			} catch (FileNotFoundException e) {
				hairIcon.delete();
				LogUtils.error(TAG, e.getMessage());
				// The finally block still closes both streams before this return takes effect.
				return false;
			} catch (Exception e) {
				hairIcon.delete();
				LogUtils.error(TAG, e.getMessage());
				return false;
			} catch (Error e) {
				hairIcon.delete();
				LogUtils.error(TAG, e.getMessage());
				return false;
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
			}

			// Reached only when no exception was thrown; an IOException while closing is logged
			// but still counts as success.
			isOK = true;
		} else {
			isOK = true;
		}

		return isOK;
	}

	private void applyHairGroup() {
		// Passes the full list, including any null entries skipped above.
		Engine.getInstance().getHairGroup().loadPromotionHairs(hairInfos);
	}

}

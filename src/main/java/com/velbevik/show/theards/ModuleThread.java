/*
 * Fetches one file by URL into the server directory, naming it by the MD5 of the URL, then marks
 * the module valid in Config and also sets the show-snip-new flag when getModuleNew is true. A
 * file already present skips the download but sets the same flags. Any exception closes both
 * streams, ignoring errors from closing, and deletes the partial file without touching Config.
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

public class ModuleThread extends Thread {
	private String url;

	public ModuleThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		if (url == null || url.length() == 0) {
			return;
		}

		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		String newFileName = MD5Utils.md5OfBytes(url.getBytes());
		String newFilePathName = Common.SERVER_DIR_PATH + "/" + newFileName;
		File sndSnipImage = new File(newFilePathName);
		if (!sndSnipImage.exists()) {
			try {

				java.net.URL aurl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) aurl.openConnection();
				conn.connect();
				is = conn.getInputStream();
				fileOutputStream = new FileOutputStream(sndSnipImage);
				int readCount = 0;
				byte buffer[] = new byte[8192];
				// Copies in 8192-byte chunks until read stops returning a positive count, which
				// ends at the -1 end-of-stream value.
				while ((readCount = is.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, readCount);
				}
				is.close();
				fileOutputStream.close();
				// Config is updated only after both streams closed without error, so a failed
				// download leaves the flags as they were.
				if (Config.getInstance().getModuleNew()) {
					Config.getInstance().setShowSnipNew(true);
				}
				Config.getInstance().setModuleValid(true);
			} catch (Exception e) {
				// Either stream may still be null if the failure came earlier; the resulting
				// exception from close is swallowed by the inner catch.
				try {
					is.close();
				} catch (Exception e2) {
				}
				try {
					fileOutputStream.close();
				} catch (Exception e2) {
				}
				sndSnipImage.delete();
			}
		} else {
			if (Config.getInstance().getModuleNew()) {
				Config.getInstance().setShowSnipNew(true);
			}
			Config.getInstance().setModuleValid(true);
		}
	}

}

package com.velbevik.show.jni;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.velbevik.show.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the native "effectFilter" library; call initLib before open_file_binary, since assetMgr is
 * null until then.
 */
public class EffectFilter {
	public static AssetManager assetMgr;

	private static final String LOG_TAG = EffectFilter.class.getSimpleName();

	public native static boolean Process(final int filterId,
			final Bitmap rhsBitmap, final String modelPath1,
			final String modelPath2);

	public static void initLib(AssetManager mgr) {
		assetMgr = mgr;
	}

	/**
	 * Opens the given path from the assets, falling back to the file system
	 * when no such asset exists. The returned stream is marked over its
	 * whole available length.
	 */
	public static InputStream open_file_binary(String path) {
		// Returns null for a null path, or when the path is found neither among the assets nor on
		// the file system.
		if (path == null)
			return null;
		InputStream is = null;
		try {
			is = assetMgr.open(path);
			if (is == null)
				return null;
			int filesize = is.available();
			if (!is.markSupported())
				LogUtils.debug(LOG_TAG, "markSupported = flase");
			// The mark spans the reported size, so a reader can call reset() to read the stream
			// again from the start.
			is.mark(filesize);
		} catch (IOException e) {
			LogUtils.error(LOG_TAG, e.getMessage());

			if (e instanceof FileNotFoundException) {
				try {
					is = new BufferedInputStream(new FileInputStream(path));
					int filesize = is.available();
					if (!is.markSupported())
						LogUtils.debug(LOG_TAG, "markSupported = flase");
					is.mark(filesize);
				} catch (Exception e1) {
					LogUtils.error(LOG_TAG, e1.getMessage());
				}
			}
		}
		return is;
	}

	static {
		// Loads the library on first use of the class, before any native Process call.
		System.loadLibrary("effectFilter");
		assetMgr = null;
	}

}

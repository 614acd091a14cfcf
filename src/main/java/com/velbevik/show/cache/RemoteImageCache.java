/*
 * getBitmap answers from memory at once; otherwise it returns null and queues work on the pool. If
 * the file is already on disk, a decode task is queued. If not, a download runs under a per-id
 * lock, writes to a ".part" file and renames it into place before the decode. Start, progress and
 * failure events go through loadListener, which posts them to the main-looper handler.
 */
package com.velbevik.show.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmaps by ImageInfo id: from memory, else decoded from diskDir/&lt;id&gt;, else downloaded from the
 * image url into that file first. Loads run on a pool of worker threads; the ImageInfo's listener
 * hears of them on the main thread.
 */
public class RemoteImageCache {
	static final String TAG = RemoteImageCache.class.getSimpleName();

	/** Download events, passed on to the ImageInfo's listener through the handler. */
	public interface ImageLoadListener {
		void onLoadStart(ImageInfo info);

		void onLoadProgress(ImageInfo info, long loaded, int total);

		void onLoadFailed(ImageInfo info);
	}

	final boolean cacheInMemory;
	final LruCache<String, Bitmap> memoryCache;
	/**
	 * Bound to the main looper, so the notifiers posted from worker threads always run on the UI
	 * thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final String diskDir;
	private final ExecutorService executor;
	/**
	 * Holds one lock object per id ever downloaded; entries are kept for the cache's lifetime.
	 */
	private final ConcurrentHashMap<String, Object> downloadLocks = new ConcurrentHashMap<String, Object>();

	public RemoteImageCache(Context context, int memoryEntries, String diskDir, int threads) {
		this(context, memoryEntries, diskDir, threads, true);
	}

	public RemoteImageCache(Context context, int memoryEntries, String diskDir, int threads,
			boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
		// LruCache rejects a maximum size of zero or less, and its default entry size is 1, so
		// this counts bitmaps: 0 requested gives room for 1.
		this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryEntries));
		this.diskDir = diskDir;
		// newFixedThreadPool rejects zero or negative thread counts, so at least one worker always
		// exists.
		this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
	}

	/**
	 * The bitmap when it is in memory; otherwise null, and the load goes on in the background.
	 */
	public Bitmap getBitmap(final ImageInfo info) {
		Bitmap bitmap = getCachedBitmap(info.getId());
		if (bitmap != null) {
			return bitmap;
		}
		final File file = new File(diskDir, info.getId());
		if (file.exists()) {
			// The existence check runs on the caller's thread, and only the decode is moved to the
			// pool.
			executor.execute(new RemoteImageDecodeTask(this, file, info));
		} else {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					boolean loaded;
					// File existence is checked again under the id's lock. If two requests for id
					// "a" are both queued, the first downloads and the second then finds the file
					// and skips the download.
					synchronized (downloadLock(info.getId())) {
						loaded = file.exists() || download(info, file);
					}
					if (loaded) {
						new RemoteImageDecodeTask(RemoteImageCache.this, file, info).run();
					} else {
						loadListener.onLoadFailed(info);
					}
				}
			});
		}
		// Null means pending, so callers must rely on the listener or ask again later.
		return null;
	}

	private Object downloadLock(String id) {
		Object lock = new Object();
		// putIfAbsent gives threads racing on the same id the same lock object; the new one is
		// dropped when an entry already exists.
		Object existing = downloadLocks.putIfAbsent(id, lock);
		return existing != null ? existing : lock;
	}

	public Bitmap getCachedBitmap(String id) {
		// The null check is needed because LruCache.get throws on a null key.
		return id == null ? null : memoryCache.get(id);
	}

	/** Keeps at most maxEntries bitmaps in memory (0 empties it). */
	public void trimMemory(int maxEntries) {
		memoryCache.trimToSize(maxEntries);
	}

	/** Stops the loads and drops the bitmaps held in memory. */
	public void release() {
		// shutdownNow interrupts running loads and drops queued ones; a later getBitmap that needs
		// the pool is then rejected by the executor.
		executor.shutdownNow();
		memoryCache.evictAll();
	}

	private boolean download(ImageInfo info, File file) {
		// Without a url this returns false, so the caller reports onLoadFailed.
		if (info.getImageUrl() == null) {
			return false;
		}
		// Data goes to "<id>.part" first, so file.exists() only turns true after the complete
		// rename.
		File part = new File(file.getPath() + ".part");
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			loadListener.onLoadStart(info);
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getImageUrl()).openConnection();
			// getContentLength returns -1 when the length is unknown, and progress is only
			// reported when the total is positive.
			int total = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			long loaded = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				loaded += len;
				if (total > 0) {
					loadListener.onLoadProgress(info, loaded, total);
				}
			}
			// Closing before the rename flushes the bytes, and clearing fos keeps the finally
			// block from closing it again.
			fos.close();
			fos = null;
			return part.renameTo(file);
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e.getMessage());
			}
			// Runs in every case: after a successful rename the .part file is already gone, and
			// after a failure it removes the partial data.
			part.delete();
		}
	}

	/**
	 * Each event is wrapped in a notifier that gets this listener and the ImageInfo, then queued
	 * on the main thread.
	 */
	private final ImageLoadListener loadListener = new ImageLoadListener() {
		@Override
		public void onLoadStart(ImageInfo info) {
			handler.post(new ImageStartNotifier(this, info));
		}

		@Override
		public void onLoadProgress(ImageInfo info, long loaded, int total) {
			handler.post(new ImageProgressNotifier(this, info, loaded, total));
		}

		@Override
		public void onLoadFailed(ImageInfo info) {
			handler.post(new ImageFailureNotifier(this, info));
		}
	};
}

/*
 * Keeps up to 20 decoded bitmaps in an LruCache keyed by string and hands each miss to a loader
 * thread.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * 图片cache，提供本地文件加载
 */
class SimpleSdCardImageCache {
	/**
	 * 最多缓存20张
	 */
	LruCache<String, Bitmap> cache;
	 SDCardImageCacheListener listener ;
	 public void setListener(SDCardImageCacheListener listener) {
		this.listener = listener;
	}
	 Context context;
	public SimpleSdCardImageCache(Context context) {
		this.context = context;
		cache = new LruCache<String, Bitmap>(20);
	}
	
	/**
	 * 不在cache中，需要从SDCard中读取
	 * 
	 * @Title: loadBitmap
	 * @Description: 加载图像（从SDCARD形式读取）
	 */
	public Bitmap loadBitmap(String filePath, ImageView imageView,int screenWidth,boolean isLocal) {
		// The key joins the path, "thumb_", the width and ".jpg": /a/b.png at width 720 gives
		// /a/b.pngthumb_720.jpg, so each width is cached separately.
		Bitmap bitmap = cache.get(filePath + "thumb_" + screenWidth + ".jpg");
		if (bitmap == null) {
			// A miss returns null at once and starts a new thread every time, even for a key that
			// is already being loaded.
			new ThumbnailDecodeThread(this,isLocal,filePath,screenWidth, imageView).start();
		}
		return bitmap;
	}
	
	public Bitmap loadBitmap(String urlString, ImageView imageView) {
		// URL strings are used as keys unchanged.
		Bitmap bitmap = cache.get(urlString);
		if (bitmap == null) {
			new NetworkThumbnailThread(this, urlString, imageView).start();
		}
		return bitmap;
	}

	/**
	 * @Description: 图片加载结果的回调
	 */
public 	interface SDCardImageCacheListener {
		/**
		 * @Title: onBitmapLoaded
		 * @Description: 图片加载成功的回调
		 */
	public	void onBitmapLoaded(ImageView iv, Bitmap bitmap);

		/**
		 * 加载失败的回调
		 */
	public	void onLoadError(Throwable error, ImageView iv);

	}
}

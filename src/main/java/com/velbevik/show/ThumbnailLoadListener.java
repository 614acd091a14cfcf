/*
 * Puts a loaded thumbnail into its image view, but only while the view's tag still equals the
 * image's URL, so a result for another image is dropped.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ThumbnailLoadListener extends ImageCacheListener {
	final HairTemplateDownloadedFragment.TemplateAdapter adapter;
	private final ImageView imageView;

	ThumbnailLoadListener(HairTemplateDownloadedFragment.TemplateAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bitmap) {
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
			// The bitmap is set as the image, not as the background.
			imageView.setImageBitmap(bitmap);
		}
	}
}

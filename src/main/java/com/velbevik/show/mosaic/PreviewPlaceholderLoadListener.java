/*
 * Image cache callback for a preview placeholder. It shows the bitmap only when the image view's
 * tag still equals the loaded URL, so a recycled view is not overwritten. Unlike the main preview
 * listener, it does not pass the bitmap to the item. The loading animation stops and its container
 * is hidden after every load, matched or not.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PreviewPlaceholderLoadListener extends ImageCacheListener {
	final TemplateActivity.TemplatePreviewFragment adapter;
	private final ImageView imageView;
	private final ImageView loadingView;
	private final FrameLayout loadingContainer;

	PreviewPlaceholderLoadListener(TemplateActivity.TemplatePreviewFragment adapter,
			ImageView imageView, ImageView coverImageView,
			FrameLayout loadingContainer) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.loadingView = coverImageView;
		this.loadingContainer = loadingContainer;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(info.getImageUrl())) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		loadingView.clearAnimation();
		loadingContainer.setVisibility(View.GONE);
	}
}

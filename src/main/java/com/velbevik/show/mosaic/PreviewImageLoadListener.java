/*
 * Image cache callback for a preview's main image. It shows the bitmap only if the view's tag
 * still equals the loaded URL, so a view reused for another template keeps its own picture. On a
 * match it also passes the bitmap to the item's onSuccess. The loading animation is stopped and
 * its container hidden on every success, matched or not.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PreviewImageLoadListener extends ImageCacheListener {
	final TemplateActivity.TemplatePreviewFragment adapter;
	private final ImageView imageView;
	private final ImageView loadingView;
	private final FrameLayout loadingContainer;

	PreviewImageLoadListener(TemplateActivity.TemplatePreviewFragment adapter,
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
			// With the source bitmap cleared, only the background drawable shows, and it stretches
			// to the view's full bounds.
			imageView.setImageBitmap(null);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			adapter.item.onSuccess(adapter.item, bitmap);
		}
		loadingView.clearAnimation();
		loadingContainer.setVisibility(View.GONE);
	}
}

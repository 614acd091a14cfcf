/*
 * Shows a loaded template image as its view's background, then stops the overlay animation and
 * hides the loading layout; unlike the animated variant, it notifies no listener.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageLoadedListener extends ImageCacheListener {
	final HairTemplateDownloadedFragment.TemplateHolder holder;
	private final ImageView imageView;
	private final ImageView overlayView;
	private final FrameLayout loadingLayout;

	ImageLoadedListener(HairTemplateDownloadedFragment.TemplateHolder holder, ImageView imageView,
			ImageView overlayView, FrameLayout loadingLayout) {
		this.holder = holder;
		this.imageView = imageView;
		this.overlayView = overlayView;
		this.loadingLayout = loadingLayout;
	}

	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bitmap) {

		// Only a view whose tag still equals this image's URL gets the bitmap; its image is
		// cleared so that the background shows.
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// This cleanup runs whether or not the tag matched.
		overlayView.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
	}
}

/*
 * Shows a loaded template image as the background of its view and tells the template's info
 * listener. It then stops the placeholder animation and hides the loading layout.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageLoadedAnimListener extends ImageCacheListener {
	final HairTemplateDownloadedFragment.TemplateHolder holder;
	private final ImageView imageView;
	private final ImageView backgroundView;
	private final FrameLayout loadingLayout;

	ImageLoadedAnimListener(HairTemplateDownloadedFragment.TemplateHolder holder, ImageView imageView,
			ImageView backgroundView, FrameLayout loadingLayout) {
		this.holder = holder;
		this.imageView = imageView;
		this.backgroundView = backgroundView;
		this.loadingLayout = loadingLayout;
	}

	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bitmap) {

		// The tag check draws the bitmap only if the view still holds this image's URL, so a late
		// result for another image is not shown.
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
			imageView.setImageBitmap(null);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			holder.info.notifyListener(holder.info, bitmap);
		}
		// The animation and loading layout are cleared even when the tag no longer matches.
		backgroundView.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
	}
}

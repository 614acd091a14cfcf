/*
 * Image cache callback for a grid thumbnail. It sets the bitmap only when the view's tag still
 * equals the loaded URL, so recycled views are not overwritten. While the popup is showing, it
 * also passes the bitmap to the template's onSuccess.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class ThumbLoadListener extends ImageCacheListener {
	final TemplateActivity.TemplateGridAdapter adapter;
	private final ImageView imageView;
	private final GetTemplateItemInfo info;

	ThumbLoadListener(TemplateActivity.TemplateGridAdapter adapter, ImageView imageView,
                      GetTemplateItemInfo info) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.info = info;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(info.getImageUrl())) {
			imageView.setImageBitmap(bitmap);
			if (adapter.activity.popView != null && adapter.activity.popView.isShown()) {
				// The info parameter hides the field here, so this.info is needed to reach the
				// template.
				this.info.onSuccess(this.info, bitmap);
			}
		}
	}
}

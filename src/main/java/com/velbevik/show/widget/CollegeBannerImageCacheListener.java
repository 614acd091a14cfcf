/*
 * Sets a loaded bitmap on a banner image only when the view's tag still equals the loaded image
 * URL. A view that has since been tagged for another image ignores the late result.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class CollegeBannerImageCacheListener extends ImageCacheListener {

	final CollegeBannerView banner;
	
	private final ImageView imageView;

	CollegeBannerImageCacheListener(CollegeBannerView banner,
			ImageView imageView) {
		this.banner = banner;
		this.imageView = imageView;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bm) {
		if (imageView != null && imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(info.getImageUrl())) {
			imageView.setImageBitmap(bm);
		}
	}
}

/*
 * Shows a loaded preview thumbnail and hides its loading indicator. The bitmap becomes the view's
 * background only while the view's tag equals the image URL, so a view since bound to another
 * template keeps its content. Unlike the full preview listener, this one does not notify the item.
 * The spinner stops and its layout hides on every success.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PreviewThumbCacheListener extends ImageCacheListener{
	
	final HairTemplateNewFragment.PreviewFragment holder;
	private final ImageView imageView;
	private final ImageView progressView;
	private final FrameLayout layout;
	
	PreviewThumbCacheListener(HairTemplateNewFragment.PreviewFragment holder, ImageView imageV, ImageView progressV,
			FrameLayout mLayout) {
		this.holder = holder;
		this.imageView = imageV;
		this.progressView = progressV;
		this.layout = mLayout;
	}
	
	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bmp) {
		if (imageView != null && imageView.getTag() != null
                && ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
        	imageView.setImageBitmap(null);
        	imageView.setBackgroundDrawable(new BitmapDrawable(bmp));
        }
		progressView.clearAnimation();
        layout.setVisibility(View.GONE);
	}

}

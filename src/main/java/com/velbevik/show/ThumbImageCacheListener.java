/*
 * Sets a loaded thumbnail on its image view only while the view's tag still equals the image URL.
 * A view reused for another template therefore keeps that template's image.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ThumbImageCacheListener extends ImageCacheListener{
	
	final HairTemplateNewFragment.ThumbAdapter owner;
	private final ImageView thumbView;
	
	ThumbImageCacheListener(HairTemplateNewFragment.ThumbAdapter adapter, ImageView thumb) {
		this.owner = adapter;
		this.thumbView = thumb;
	}
	
	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bmp) {
		if (thumbView != null && thumbView.getTag() != null
                && ((String) thumbView.getTag()).equals(imageInfo.getImageUrl())) {
        	thumbView.setImageBitmap(bmp);
        }
	}

}

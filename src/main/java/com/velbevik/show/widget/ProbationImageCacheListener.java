/*
 * Puts a loaded bitmap into the ImageView only while the view's tag still names the URL that was
 * loaded.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ProbationImageCacheListener extends ImageCacheListener {

	private final ImageView imageView;
	final ProbationView view;
	
	ProbationImageCacheListener(ProbationView _view, ImageView _iv) {

		view = _view;
		imageView = _iv;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {

		// If the tag changed from URL A to URL B while A was loading, A's bitmap is dropped. A tag
		// that is not a String throws here.
		if (imageView != null && imageView.getTag() != null && ((String) imageView.getTag()).equals(info.getImageUrl())) {
			imageView.setImageBitmap(bitmap);
		}
	}

}

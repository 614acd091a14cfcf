/*
 * Puts a loaded bitmap into a probation row's image view, but only while that row is on screen or
 * one position past either edge and the view's tag still equals the loaded image's URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ProbationImageLoadListener extends ImageCacheListener {
	
	final CollegeProbationAdapter adapter;
	
	private final ListView listView;
	
	private final ImageView imageView;

	ProbationImageLoadListener(CollegeProbationAdapter adapter,
			ListView listView, ImageView imageView) {
		this.adapter = adapter;
		this.listView = listView;
		this.imageView = imageView;
	}

	@Override
	public void onLoadSuccess(ImageInfo imageInfo, Bitmap bitmap) {
		int firstItem = listView.getFirstVisiblePosition();
		int lastItem = listView.getLastVisiblePosition();
		// List rows reuse their views, so a view now showing another row carries a different URL
		// tag and a late result for the old row is dropped; the tag must be a String or the cast
		// throws.
		if (imageInfo.getPosition() >= firstItem - 1
				&& imageInfo.getPosition() <= lastItem + 1 && imageView != null
				&& imageView.getTag() != null
				&& ((String) imageView.getTag()).equals(imageInfo
						.getImageUrl())) {
			imageView.setImageBitmap(bitmap);
		}
	}

}

/*
 * Sets a loaded bitmap on a row's ImageView only if the row is still near the visible range and
 * the view is still bound to the same image URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ArticleImageListener extends ImageCacheListener {
	final ArticleSectionListAdapter adapter;
	private final ListView listView;
	private final ImageView imageView;
	ArticleImageListener(ArticleSectionListAdapter articleSectionListAdapter, ListView listView, ImageView imageView) {
		this.adapter = articleSectionListAdapter;
		this.listView = listView;
		this.imageView = imageView;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		// One row of slack is allowed on each side: with rows 3 to 8 visible, positions 2 to 9
		// pass.
		if (info.getPosition() >= firstPosition - 1
				&& info.getPosition() <= lastPosition + 1 && imageView != null
				&& imageView.getTag() != null) {
			// The tag holds the URL last bound to this view, so a recycled view already showing a
			// different URL is left alone.
			if (((String) imageView.getTag()).equals(info.getImageUrl())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

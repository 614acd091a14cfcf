/*
 * Sets a loaded bitmap on a topic row's ImageView only when the row is near the visible range and
 * the view's tag still equals the loaded image URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class TopicImageListener extends ImageCacheListener {
	private final ListView listView;
	private final ImageView imageView;
	final TopicAdapter adapter;
	TopicImageListener(TopicAdapter topicAdapter, ListView listView, ImageView imageView) {
		this.adapter = topicAdapter;
		this.listView = listView;
		this.imageView = imageView;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		// One row of slack is allowed on each side: with rows 4 to 9 visible, positions 3 to 10
		// pass.
		if (info.getPosition() >= firstPosition - 1
				&& info.getPosition() <= lastPosition + 1 && imageView != null
				&& imageView.getTag() != null) {
			if (((String) imageView.getTag()).equals(info.getImageUrl())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

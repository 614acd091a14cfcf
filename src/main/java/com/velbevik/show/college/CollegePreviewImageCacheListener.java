/*
 * Runs when the preview image finishes loading. It hides the progress layout if there is one,
 * keeps the bitmap on the activity as currentBitmap, and hands it to bigPicView for display.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class CollegePreviewImageCacheListener extends ImageCacheListener {

	final CollegePreviewActivity activity;

	CollegePreviewImageCacheListener(CollegePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		if (activity.progressLayout != null) {
			activity.progressLayout.setVisibility(View.GONE);
		}
		activity.currentBitmap = bitmap;
		activity.bigPicView.setFaceBitmap(activity.currentBitmap);
	}

}

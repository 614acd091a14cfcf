/*
 * Image-cache callback for the personal page avatar. A loaded bitmap is shown only while the view
 * still wants that image.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class CollegePersonalAvatarCacheListener extends ImageCacheListener {

	private final ImageView avatarView;
	final CollegePersonalActivity activity;

	CollegePersonalAvatarCacheListener(
			CollegePersonalActivity activity,
			ImageView avatarView) {
		this.activity = activity;
		this.avatarView = avatarView;
	}

	@Override
	public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
		// The tag must still equal the loaded URL. This drops bitmaps from earlier requests that
		// finish after the view was given a new URL.
		if (avatarView != null &&
				avatarView.getTag() != null &&
				((String)avatarView.getTag()).equals(info.getImageUrl())) {
			avatarView.setImageBitmap(bitmap);
		}
	}

}

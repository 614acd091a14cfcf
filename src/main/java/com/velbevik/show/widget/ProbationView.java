/*
 * Inflates its row and fills it with up to three equal-width image views, one for each try
 * banner's thumbnail URL. Each image is looked up in the RemoteImageCache under the MD5 of its
 * URL, with a listener that is given the view, and whatever the cache returns straight away is set
 * as the image. The whole view shares one click listener created with this view.
 */
package com.velbevik.show.widget;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.TryBanner;
import com.velbevik.show.utils.MD5Utils;

/**
 * The college home's free-trial row: a thumbnail per try banner; a tap opens the trial list (or
 * the login first).
 */
public class ProbationView extends LinearLayout {

	private static final int MAX_BANNERS = 3;

	final Context context;
	private final LinearLayout imageRow;
	private RemoteImageCache imageCache;

	public ProbationView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.probation_view, this);
		imageRow = (LinearLayout) findViewById(R.id.probation_images);
		setOnClickListener(new ProbationViewClick(this));
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void reset() {
		imageRow.removeAllViews();
	}

	public void setTryBanners(List<TryBanner> banners) {
		// Old images are cleared first, so repeated calls do not pile up views; a null list leaves
		// the row empty.
		reset();
		if (banners == null) {
			return;
		}
		for (int i = 0; i < banners.size() && i < MAX_BANNERS; i++) {
			String url = banners.get(i).getThumburl();
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag records which URL this view is meant to show.
			imageView.setTag(url);
			// Width 0 with weight 1 splits the row evenly among the images.
			imageRow.addView(imageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			// With no cache or no URL, the view is added but stays empty.
			if (imageCache != null && url != null && url.length() != 0) {
				ImageInfo info = new ImageInfo();
				// The cache id is the MD5 of the URL's bytes, so the same URL always maps to the
				// same entry.
				info.setId(MD5Utils.md5OfBytes(url.getBytes()));
				info.setImageUrl(url);
				info.setFormat(Bitmap.CompressFormat.JPEG);
				info.setListener(new ProbationImageCacheListener(this, imageView));
				imageView.setImageBitmap(imageCache.getBitmap(info));
			}
		}
	}
}

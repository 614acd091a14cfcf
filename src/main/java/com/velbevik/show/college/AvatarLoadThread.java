/*
 * Downloads an image from a URL on a background thread and decodes it into a Bitmap. Only a
 * successful decode is posted to the activity's handler, where AvatarSetImageRunnable puts it on
 * the ImageView.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class AvatarLoadThread extends Thread {

	final CollegeViewCommentActivity activity;

	private final String url;
	private final ImageView imageView;

	AvatarLoadThread(CollegeViewCommentActivity a, String u, ImageView iv) {
		activity = a;
		url = u;
		imageView = iv;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			InputStream stream = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed download or undecodable data leaves bitmap null. In that case nothing is posted
		// and the view keeps its current image.
		if (bitmap != null) {
			activity.handler.post(new AvatarSetImageRunnable(this, imageView, bitmap));
		}
	}
}

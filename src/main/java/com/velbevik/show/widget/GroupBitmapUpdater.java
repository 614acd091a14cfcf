/*
 * Main-thread step posted by the loader. It puts one decoded icon into the image slot at the given
 * position and makes that image clickable, with the group id choosing which article list a click
 * opens.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class GroupBitmapUpdater implements Runnable {
	private final Bitmap bitmap;
	private final int gid;
	private final int position;
	final GroupBitmapLoader loader;

	GroupBitmapUpdater(GroupBitmapLoader loader2, int position, Bitmap bitmap,
			int gid) {
		loader = loader2;
		this.position = position;
		this.bitmap = bitmap;
		this.gid = gid;
	}

	public void run() {
		loader.groupView.groupImages[position].setImageBitmap(bitmap);
		loader.groupView.groupImages[position]
				.setOnClickListener(new GroupItemClickListener(this, gid));
	}
}

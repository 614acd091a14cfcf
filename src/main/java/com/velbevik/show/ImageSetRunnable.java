/*
 * UI-thread callback that, for a non-null bitmap, stores it as the activity's saved bitmap and
 * shows it in the preview image; a null bitmap changes nothing.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class ImageSetRunnable implements Runnable {

	final PicLoaderCallback owner;
	private final Bitmap bitmap;
	
	ImageSetRunnable(PicLoaderCallback owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if(bitmap != null){
			owner.activity.savedBitmap = bitmap;
			owner.activity.previewImage.setImageBitmap(owner.activity.savedBitmap);
		}
	}
	
}

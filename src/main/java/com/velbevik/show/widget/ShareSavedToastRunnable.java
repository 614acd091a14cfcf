/*
 * Main-thread step after a save. It toasts which album received the picture, chosen by the flag
 * captured at save time, then hides the share view.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;

class ShareSavedToastRunnable implements Runnable {
	final ShareImageSaveThread saveTask;
	private final boolean systemAlbum;

	ShareSavedToastRunnable(ShareImageSaveThread saveTask2, boolean isMobtzSystemAlbum) {
		saveTask = saveTask2;
		systemAlbum = isMobtzSystemAlbum;
	}

	public void run() {
		if (systemAlbum) {
			Toast.makeText(saveTask.shareView.activity,
					R.string.saved_to_system_album, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(saveTask.shareView.activity,
					R.string.saved_to_meika_album, Toast.LENGTH_SHORT).show();
		}
		saveTask.shareView.hide();
	}
}

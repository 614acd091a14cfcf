package com.velbevik.show.mosaic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the photo grid when the SD card comes or goes or the media scanner starts or ends: an
 * unmounted card gives the empty list, a running scan asks for the scanning dialog.
 */
class MediaMountReceiver extends BroadcastReceiver {

	final PuzzlePhotoFragment fragment;

	MediaMountReceiver(PuzzlePhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the four checked is ignored.
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
			fragment.reloadImages(true, false);
		} else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			fragment.reloadImages(false, true);
		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			// A finished scan reloads with both flags false, the normal state.
			fragment.reloadImages(false, false);
		}
	}
}

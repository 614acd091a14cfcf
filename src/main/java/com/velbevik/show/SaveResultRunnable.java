/*
 * Shows the auto-save icon and a message naming the album the image was saved to, chosen by
 * saveToSystem.
 */
package com.velbevik.show;

import android.view.View;

class SaveResultRunnable implements Runnable {
	final ShareActivity activity;
	private final boolean saveToSystem;
	
	SaveResultRunnable(ShareActivity activity, boolean saveToSystem) {
		this.activity = activity;
		this.saveToSystem = saveToSystem;
	}
	
	@Override
	public void run() {
		activity.autoSaveIcon.setVisibility(View.VISIBLE);
		if (saveToSystem) {
			// A null message view is skipped, but the icon is still shown.
			if (activity.autoSaveMessage != null) activity.autoSaveMessage.setText(R.string.saved_to_system_album);
		} else {
			if (activity.autoSaveMessage != null) activity.autoSaveMessage.setText(R.string.saved_to_meika_album);
		}
	}
}

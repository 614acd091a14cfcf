/*
 * Handles the bottom template bar. Selecting a template applies it, downloading its files first
 * when they are missing locally; the download button opens the template chooser, and clearing the
 * selection restores the original photo.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.theards.HairDownloader;
import com.velbevik.show.widget.HairBottomBar;

class TemplateBarListener implements HairBottomBar.OnClickListener {
	final HairActivity activity;

	TemplateBarListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHairSelected(HairTemplateInfo info) {
		if (info == null) {
			return;
		}
		// Picking the template that is already applied refreshes the color bar, and the template
		// is then applied again below.
		if (activity.templateInfo != null && info.getId() == activity.templateInfo.getId()) {
			activity.updateColorBar(true);
		}

		activity.storeTemplate(info);
		activity.hideHairMove();

		activity.hideColorPanel(false);
		// Assets, and templates whose local directory has resource files, are applied at once;
		// otherwise the downloader is kept on the activity so the cancel button can stop it.
		if (!info.isAsset() && !activity.hasResourceFiles(info.getLocalDir())) {
			activity.downloader = new HairDownloader(info, new BarTemplateDownloadListener(this));
			activity.downloader.start();
		} else {
			activity.applyHairTemplate(info, true);
		}
	}

	@Override
	public void onDownloadClicked() {
		activity.hideHairMove();
		if (activity.hairColorBar != null) {
			activity.hairColorBar.hideAnimated(false);
		}
		if (activity.colorBarFlag) {
			if (activity.slideLayout != null) {
				activity.slideLayout.setVisibility(View.VISIBLE);
			}
		}
		activity.openTemplateChooser();
	}

	@Override
	public void onSelectionCleared() {
		activity.hideHairMove();
		if (activity.hairColorBar != null) {
			activity.hairColorBar.hideAnimated(false);
		}
		if (activity.slideLayout != null) {
			activity.slideLayout.setVisibility(View.GONE);
		}
		// A mutable ARGB_8888 copy is shown, so later engine edits leave originalBitmap untouched;
		// setting colorBarFlag to false then turns gesture edits off.
		activity.resultBitmap = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (activity.faceView != null) {
			activity.faceView.setFaceBitmap(activity.resultBitmap);
		}
		activity.templateInfo = null;
		activity.colorBarFlag = false;
	}
}

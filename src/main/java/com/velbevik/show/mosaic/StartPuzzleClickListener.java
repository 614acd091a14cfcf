/*
 * Starts a puzzle from the current selection. For a valid count it logs an analytics event
 * carrying the count and collects each selected item's path. It then either returns those paths as
 * the result or opens the puzzle activity with them.
 */
package com.velbevik.show.mosaic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.umeng.analytics.MobclickAgent;

class StartPuzzleClickListener implements View.OnClickListener {

	final PuzzleSelectActivity activity;

	StartPuzzleClickListener(PuzzleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasInvalidSelectionCount()) {
			MobclickAgent.onEvent(activity, "pintu_start", ""
					+ activity.mSelectedItems.size());
			final String[] itemPaths = new String[activity.mSelectedItems
					.size()];
			for (int i = 0; i < activity.mSelectedItems.size(); i++) {
				itemPaths[i] = activity.mSelectedItems.get(i).getPath();
			}

			// When the screen was opened from article writing, the paths go back to the caller
			// with RESULT_OK. Otherwise PuzzleActivity is started for a result with request code
			// 272 and the same extra key.
			if (activity.mFromWriteArticle) {
				Intent data = new Intent();
				data.putExtra("selected_item_paths", itemPaths);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				final Intent intent = new Intent(activity, PuzzleActivity.class);
				intent.putExtra("selected_item_paths", itemPaths);
				activity.startActivityForResult(intent, 272);
			}
		} else {
			Toast.makeText(activity, R.string.select_tip, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
}

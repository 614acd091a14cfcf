/*
 * Handles the puzzle screen's three message codes. Code 1 lays out the puzzle and hides loading
 * once loadingFlag is set, which the layout listener does when the canvas size is known. Code 2
 * hides loading and shows an open-error toast. Code 3 hides loading, clears the more-templates row
 * and plays showMoreAnim on the bottom layout.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class PuzzleHandler extends Handler {

	final PuzzleActivity activity;

	PuzzleHandler(PuzzleActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if(activity.loadingFlag){
				activity.layoutPuzzle();
				activity.loadingView.setVisibility(View.GONE);
			}else{
				// Until loadingFlag turns true, code 1 is sent again through activity.uiHandler
				// every 500 ms.
				activity.uiHandler.sendEmptyMessageDelayed(1, 500);
			}
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			Toast.makeText(activity, activity.getString(R.string.open_puzzle_template_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			activity.noSelection = false;
			activity.moreTemplatesLayout.removeAllViews();
			activity.bottomLayout.startAnimation(activity.showMoreAnim);
			break;
		default:
			break;
		}
	}
}

/*
 * Starts AlbumActivity from the puzzle screen with "is_from_puzzle" set to true and request code
 * 265, so the picked result comes back to the activity's onActivityResult under that code; a
 * bottom-to-top slide animation plays.
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;

/**打开相册选择照片*/
class OpenAlbumClickListener implements View.OnClickListener {
    final PuzzleActivity activity;

    OpenAlbumClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra("is_from_puzzle", true);
        activity.startActivityForResult(intent, 265);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }
};

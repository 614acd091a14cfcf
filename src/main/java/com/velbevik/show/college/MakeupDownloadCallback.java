/*
 * Reacts to a makeup download for one list item. Success makes the item's image clickable and
 * shows the try-makeup button, while failure leaves the image as it was.
 */
package com.velbevik.show.college;

import android.widget.ImageView;

import com.velbevik.show.R;
import com.velbevik.show.theards.MakeupDownloader;

class MakeupDownloadCallback implements MakeupDownloader.OnDownlaoderListener {
    final ArticleSectionListAdapter adapter;

    private final ImageView imageView;

    MakeupDownloadCallback(ArticleSectionListAdapter adapter,
            ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onDownloadSuccess() {
        imageView.setClickable(true);
        imageView.setImageResource(R.drawable.button_try_make_up);
    }

    @Override
    public void onDownloadFailed() {

    }
}

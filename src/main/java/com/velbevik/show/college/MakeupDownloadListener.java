/*
 * Download callback for a list row's image: on success it makes the image clickable and shows the
 * try-hair button drawable. A failed download leaves the image unchanged.
 */
package com.velbevik.show.college;

import android.widget.ImageView;

import com.velbevik.show.R;
import com.velbevik.show.theards.MakeupDownloader;

class MakeupDownloadListener implements MakeupDownloader.OnDownlaoderListener {
    private final ImageView imageView;
    final ArticleSectionListAdapter adapter;

    MakeupDownloadListener(ArticleSectionListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onDownloadSuccess() {
        this.imageView.setClickable(true);
        this.imageView.setImageResource(R.drawable.button_try_hair);
    }

    @Override
    public void onDownloadFailed() {
    }
}

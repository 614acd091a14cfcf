/*
 * Downloads one image off the calling thread and caches the decoded bitmap in the adapter under
 * its URL. It then posts a refresh to the adapter's handler so the list redraws with the image.
 */
package com.velbevik.show.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;

class ChatMsgImageLoadThread extends Thread {
    final ChatMsgViewAdapter adapter;
    private final String url;

    ChatMsgImageLoadThread(final ChatMsgViewAdapter adapter, final String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream is = null;
        Bitmap bitmap = null;

        try {
            is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (final Exception e) {
            LogUtils.debug(ChatMsgViewAdapter.TAG, e.getMessage());
        }

        if (bitmap != null) {
            adapter.bitmapCache.put(url, bitmap);
            // The refresh goes through the adapter's handler instead of running on this worker
            // thread.
            adapter.handler.post(new ChatMsgRefreshRunnable(this));
        }
    }
}

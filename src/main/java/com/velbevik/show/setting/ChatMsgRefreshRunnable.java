/*
 * ChatMsgImageLoadThread posts this after caching a bitmap; it tells the adapter its data changed
 * so the rows redraw.
 */
package com.velbevik.show.setting;

class ChatMsgRefreshRunnable implements Runnable {
    final ChatMsgImageLoadThread loader;

    ChatMsgRefreshRunnable(final ChatMsgImageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.adapter.notifyDataSetChanged();
    }
}

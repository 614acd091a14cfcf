/*
 * Forwards a tap to the adapter's reply listener as a yes answer through onYes.
 */
package com.velbevik.show.setting;

import android.view.View;

class ChatMsgPrimaryClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;

    ChatMsgPrimaryClickListener(final ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onYes();
    }
}

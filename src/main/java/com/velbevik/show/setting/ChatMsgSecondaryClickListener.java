/*
 * Forwards a tap to the adapter's reply listener as a no answer through onNo.
 */
package com.velbevik.show.setting;

import android.view.View;

class ChatMsgSecondaryClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;

    ChatMsgSecondaryClickListener(final ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onNo();
    }
}

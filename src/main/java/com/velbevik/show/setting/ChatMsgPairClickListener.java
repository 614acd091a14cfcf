/*
 * Forwards a tap on a chat message to the adapter's reply listener. It passes onReply the two
 * strings captured when this listener was built for that message.
 */
package com.velbevik.show.setting;

import android.view.View;

class ChatMsgPairClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;
    private final String firstValue;
    private final String secondValue;

    ChatMsgPairClickListener(final ChatMsgViewAdapter adapter, final String firstValue, final String secondValue) {
        this.adapter = adapter;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReply(firstValue, secondValue);
    }
}

/*
 * Opens CollegePersonalActivity for a message's author, passing the author's user id as
 * college_targetid and starting it for a result with request code 2308. The adapter's context must
 * be an Activity, since it is cast for both calls.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.server.data.MessageInfo;

class EventAuthorClickListener implements View.OnClickListener {
    final EventAdapter adapter;

    private final MessageInfo message;

    EventAuthorClickListener(EventAdapter adapter, MessageInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass((Activity) adapter.context, CollegePersonalActivity.class);
        intent.putExtra("college_targetid", message.getAuthor().getUserid());
        ((Activity) adapter.context).startActivityForResult(intent, 2308);
    }
}

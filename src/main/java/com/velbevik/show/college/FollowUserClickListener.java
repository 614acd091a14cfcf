/*
 * Opens CollegePersonalActivity for the user of one follow row, passing the user id as
 * college_targetid with request code 2308; adapter.context must be an Activity for the cast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.server.data.FollowInfo;

class FollowUserClickListener implements View.OnClickListener {
    final FollowAdapter adapter;

    private final FollowInfo follow;

    FollowUserClickListener(FollowAdapter adapter, FollowInfo follow) {
        this.adapter = adapter;
        this.follow = follow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, CollegePersonalActivity.class);
        intent.putExtra("college_targetid", follow.getUserid());
        ((Activity) adapter.context).startActivityForResult(intent, 2308);
    }
}

/*
 * Handles the follow button on one FollowAdapter row. For a logged-in user it stores the row
 * position in adapter.itemOffset and sends a follow request with value 1 for that user id.
 * Otherwise it opens CollegeLoginActivity for a result with request code 2309 and register_from
 * set to follow-user.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.FollowInfo;

class FollowButtonClickListener implements View.OnClickListener {
    final FollowAdapter adapter;

    private final int position;

    private final FollowInfo follow;

    FollowButtonClickListener(FollowAdapter adapter, int position, FollowInfo follow) {
        this.adapter = adapter;
        this.position = position;
        this.follow = follow;
    }

    @Override
    public void onClick(View v) {
        if (UserConfig.getInstance().isLoggedIn()) {
            adapter.itemOffset = position;
            adapter.requestFollow(1, follow.getUserid());
        } else {
            Intent intent = new Intent(adapter.context, CollegeLoginActivity.class);
            intent.putExtra("register_from", "follow-user");
            ((Activity) adapter.context).startActivityForResult(intent, 2309);
        }
    }
}

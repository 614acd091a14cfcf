/*
 * Stores the row position in adapter.itemOffset and sends a follow request with value 0 for that
 * row's user, with no login check, unlike FollowButtonClickListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.FollowInfo;

class UnfollowButtonClickListener implements View.OnClickListener {
    final FollowAdapter adapter;

    private final int position;

    private final FollowInfo follow;

    UnfollowButtonClickListener(FollowAdapter adapter, int position, FollowInfo follow) {
        this.adapter = adapter;
        this.position = position;
        this.follow = follow;
    }

    @Override
    public void onClick(View v) {
        adapter.itemOffset = position;
        adapter.requestFollow(0, follow.getUserid());
    }
}

/*
 * Applies an unfollow request's result to the follow list. On success it shows a toast, marks the
 * entry at adapter.itemOffset as not followed and refreshes the list; a null response or other
 * response code only shows the failure toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;
import com.velbevik.show.server.data.FollowInfo;

class UnfollowResultTask implements Runnable {
    private final int resultCode;
    private final Object result;
    final FollowAdapter adapter;

    UnfollowResultTask(FollowAdapter followAdapter, int resultCode, Object result) {
        adapter = followAdapter;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Result codes other than 200 are dropped without any toast or change.
        if (resultCode == 200) {
            final DoFollowRes results = (DoFollowRes) result;
            if (results != null) {
                if (results.getCode() == 1) {
                    Toast.makeText(adapter.context, R.string.remove_followed_success, Toast.LENGTH_SHORT).show();
                    // itemOffset has to be a valid index into followList, and the entry there is
                    // cast to FollowInfo before setFollowed(0).
                    if (adapter.followList != null && adapter.followList.get(adapter.itemOffset) != null) {
                        ((FollowInfo)(adapter.followList.get(adapter.itemOffset))).setFollowed(0);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

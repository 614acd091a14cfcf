/*
 * Applies a follow request's result to the follow list. On success it shows a toast, marks the
 * entry at adapter.itemOffset as followed and refreshes the list; a null response or any other
 * response code only shows the failure toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;
import com.velbevik.show.server.data.FollowInfo;

class FollowResultTask implements Runnable {
    private final int resultCode;
    private final Object result;
    final FollowAdapter adapter;

    FollowResultTask(FollowAdapter followAdapter, int resultCode, Object result) {
        adapter = followAdapter;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Result codes other than 200 are dropped with no toast and no change.
        if (resultCode == 200) {
            final DoFollowRes results = (DoFollowRes) result;
            if (results != null) {
                if (results.getCode() == 1) {
                    Toast.makeText(adapter.context, R.string.followed_success, Toast.LENGTH_SHORT).show();
                    // itemOffset has to be a valid index into followList, and the entry there is
                    // cast to FollowInfo.
                    if (adapter.followList != null && adapter.followList.get(adapter.itemOffset) != null ) {
                        ((FollowInfo)(adapter.followList.get(adapter.itemOffset))).setFollowed(1);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 关注失败
                    Toast.makeText(adapter.context, R.string.followed_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(adapter.context, R.string.followed_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

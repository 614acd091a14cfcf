/*
 * Applies the reply to a favorite request made from FavoriteTopicAdapter. On result 200 with body
 * code 1 it removes the topic at adapter.position, which CancelFavoriteClickListener sets,
 * refreshes the list and shows a success toast. A null body or any other code shows a failure
 * toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFavoriteRes;

class DoFavoriteResultRunnable implements Runnable {
    final FavoriteTopicAdapter adapter;

    private final int resultCode;

    private final Object response;

    DoFavoriteResultRunnable(FavoriteTopicAdapter adapter, int resultCode, Object response) {
        this.adapter = adapter;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        // A non-200 result is ignored with no toast and no change to the list.
        if (resultCode == 200) {
            DoFavoriteRes res = (DoFavoriteRes) response;
            if (res != null) {
                if (res.getCode() == 1) {
                    adapter.topics.remove(adapter.position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(adapter.context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(adapter.context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }
}

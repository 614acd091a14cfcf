/*
 * Sends a favorite request with flag 0 and the current user id for one topic row, and records that
 * row's list position on the shared FavoriteTopicAdapter.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.MyTopicInfo;

class CancelFavoriteClickListener implements View.OnClickListener {
    final FavoriteTopicAdapter adapter;

    private final MyTopicInfo topic;

    private final int position;

    CancelFavoriteClickListener(FavoriteTopicAdapter adapter, MyTopicInfo topic, int position) {
        this.adapter = adapter;
        this.topic = topic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DoFavoriteParam param = new DoFavoriteParam(adapter.context);
        param.setCid(topic.getCid());
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setFlag(0);
        RPCClient.getInstance()
                .requestDoFavoriteAlt(param, adapter);
        // DoFavoriteResultRunnable removes adapter.topics at this index when the reply succeeds.
        adapter.position = position;
    }
}

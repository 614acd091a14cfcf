/*
 * Forwards every broadcast it receives to the owning AlbumActivity's handleMediaIntent, passing
 * the intent unchanged; the receiver keeps no state of its own.
 */
package com.velbevik.show.photopicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumBroadcastReceiver extends BroadcastReceiver {

    final AlbumActivity activity;

    AlbumBroadcastReceiver(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.handleMediaIntent(intent);
    }
}

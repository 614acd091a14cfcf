/*
 * Handles the camera-button broadcast by testing whether the camera can be opened; if it can, it
 * releases the camera and starts ArcCamera.
 */
package com.arcsoft.camera365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import com.arcsoft.camera.systemmgr.LogUtils;

public class CameraButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log(Log.INFO, "CameraButtonIntentReceiver <----");
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is unavailable; in either case nothing is launched.
            camera = Camera.open();
        } catch (Exception e) {
            // camera is unavailable, do not launch
        } finally {
            if (camera != null) {
                // The camera is released before the launch so that ArcCamera can open it. NEW_TASK
                // is required when starting an activity from a receiver's context, and CLEAR_TOP
                // clears activities above an existing ArcCamera in that task.
                camera.release();
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.setClass(context, ArcCamera.class);
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
            }
        }
        LogUtils.log(Log.INFO, "CameraButtonIntentReceiver ---->");
    }
}

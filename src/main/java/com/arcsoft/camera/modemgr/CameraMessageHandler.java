/*
 * Handles messages for the camera manager. One code switches to mode 2 with config flag 16777217
 * raised only around the switch. Another marks the camera as opened, runs init and resumeCamera,
 * and logs launch timings. Codes 0 and 1 each put a full-screen error overlay over the manager,
 * and any other code goes to the current mode.
 */
package com.arcsoft.camera.modemgr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera365.R;

import java.util.Locale;

class CameraMessageHandler extends Handler {
    final CameraManager owner;

    CameraMessageHandler(CameraManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 117702670:
                // The flag is true only while switchMode runs; ModeResetRunnable clears the same
                // flag.
                owner.configMgr.setConfigValue(16777217, true);
                owner.switchMode(2, 0);
                owner.configMgr.setConfigValue(16777217, false);
                break;
            case 117702674:
                // The timer is marked before init and resumeCamera, so the logged UI-init cost
                // covers both calls.
                owner.timer.markIII();
                owner.cameraOpened = true;
                owner.init();
                owner.resumeCamera();
                LogUtils.log(Log.INFO, "CameraManager [SW performance launch ] ui init cost: " + owner.timer.get_III_TimeSpace());
                // The total launch time is logged only when a launch timer exists.
                if (owner.launchTimer != null) {
                    LogUtils.log(Log.INFO, "CameraManager [SW performance launch ] Total time (except application onCreate Time): " + owner.launchTimer.getTotalTimeSpace());
                }
                break;
            case 0: {
                // Camera-open failure: the overlay has a help link and a close button, and its own
                // touch listener swallows touches.
                View cameraOpenErrorView = View.inflate(owner.context, R.layout.camera_open_error, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView retry = (TextView) cameraOpenErrorView.findViewById(R.id.camera_open_failed_to_customissue);
                String lang = Locale.getDefault().getLanguage();
                // The help link is shown only when the default locale's language is "zh". Once
                // GONE it gets no clicks, even though a listener is attached.
                if (!lang.equals("zh")) {
                    retry.setVisibility(View.GONE);
                }
                retry.setOnClickListener(new CustomIssueClickListener(this));
                ImageView close = (ImageView) cameraOpenErrorView.findViewById(R.id.close);
                // Closing this overlay also stops the manager's switch animation.
                close.setOnClickListener(new DismissAndRefreshClickListener(this, cameraOpenErrorView));
                cameraOpenErrorView.setOnTouchListener(new ConsumeTouchListener(this));
                owner.addView(cameraOpenErrorView, params);
            }
            break;
            case 1: {
                // Start-preview failure: a simpler overlay whose close button only removes it.
                View mStartPreviewError = View.inflate(owner.context, R.layout.camera_startpreview_error, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView close = (ImageView) mStartPreviewError.findViewById(R.id.close);
                close.setOnClickListener(new DismissViewClickListener(this, mStartPreviewError));
                mStartPreviewError.setOnTouchListener(new ConsumeTouchListenerTwo(this));
                owner.addView(mStartPreviewError, params);
            }
            break;
            default:
                // With no active mode, other codes are dropped.
                if (owner.currentMode != null) {
                    owner.currentMode.handleMessage(msg);
                }
                break;
        }
    }
}

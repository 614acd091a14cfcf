/*
 * Hosts the camera screen. At creation it loads native resources, writes the display size into the
 * shared UIGlobalDef sizes, builds a CameraEngine and a ConfigMgr, and hands both to a
 * CameraManager view that fills the window. The engine reports back through onNotify, which passes
 * each event to the manager; lifecycle, focus and key callbacks are forwarded to the manager as
 * well. The key, trackball and touch dispatchers share the shouldDispatch flag and use ConfigMgr
 * switches so that, while one input is held down, the other two are turned off. Preferences are
 * loaded in onCreate and saved on every pause, and results from launched activities decide whether
 * this activity finishes.
 */
package com.arcsoft.camera365;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaIntentUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class ArcCamera extends BaseActivity implements
        CameraEngine.NotifyCallback {

	private static final String TAG = ArcCamera.class.getSimpleName();
    /**
     * Static handle to the live activity. It is set only after the restored-state check in
     * onCreate passes and is cleared in onDestroy.
     */
    public static ArcCamera instance = null;
    private CameraEngine cameraEngine = null;
    private CameraManager cameraManager = null;
    private ConfigMgr configMgr = null;
    private LogTimeEx logTime = null;
    private RelativeLayout layout = null;

    /**
     * Shared by all three dispatchers. It is set true on each accepted down event and false when
     * the app is busy. Every later event of that gesture reads it, so a gesture refused at its
     * down is swallowed through its up.
     */
    private boolean shouldDispatch = true;
    /**
     * Passed to the engine and the manager during setup. onDestroy releases it through JNI only
     * when it is nonzero and then zeroes it, so a second release cannot happen.
     */
    private int amcmHandle = 0;
    private int pickMode = 0;
    /**
     * Holds the key code of the latest first key-down (repeat count 0), so a key-up from a
     * different key can be recognised and swallowed.
     */
    private int pressedKeyCode = 0;

    private static final int MSG_DELAYED_INIT = 1;

    private static final int DELAYED_INIT_MS = 1000;

    /**
     * Bound to the main looper, so the delayed init message is handled on the UI thread.
     */
    private Handler handler = new CameraHandler(this, Looper.getMainLooper());

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is closed at once and nothing else is built. onDestroy copes with
        // this because the manager is still null and the handle is still 0.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Loads the native library and empties the hidden capture directory before any engine or
        // JNI call below.
        new CamApplication().loadResources(getApplicationContext());
        instance = this;

        logTime = new LogTimeEx();
        logTime.markAll();
        LogUtils.log(Log.INFO, TAG + "ArcCamera onCreate <----");
        LogUtils.log(Log.INFO, TAG + "Model:" + Build.MODEL);
        // Queued now and delivered about a second later, well after onCreate has returned.
        handler.sendEmptyMessageDelayed(MSG_DELAYED_INIT,
                DELAYED_INIT_MS);

        // Must run before the swap test below, which reads UIGlobalDef.screenSize that this call
        // fills.
        initScreenSize();

        initJniFlag();

        cameraEngine = new CameraEngine();
        // Landscape screens swap camera ids, e.g. 1280x720 gives true and 720x1280 gives false.
        boolean swapCameraId = UIGlobalDef.screenSize.width > UIGlobalDef.screenSize.height ? true
                : false;
        cameraEngine.initCameraInfo(swapCameraId);

        cameraEngine.create(amcmHandle);
        cameraEngine.setNotifyCallback(this, 0);

        configMgr = new ConfigMgr(this);
        // Needs configMgr constructed first, because loadPreferences calls its loadConfig before
        // reading the guide flags.
        loadPreferences();

        LogUtils.log(Log.INFO, TAG + "[SW performance launch ] onCreate (part1) cost: " + logTime.get_I_TimeSpace());
        logTime.markII();

        // The capture flags come from the launching intent and are passed to the manager in setup
        // below.
        pickMode = MediaIntentUtils.getCaptureFlags(this);
        LogUtils.log(Log.INFO, TAG + "mPickMode = " + pickMode);

        LogUtils.log(Log.INFO, TAG + "[SW performance launch ] onCreate (part2) cost: " + logTime.get_I_TimeSpace());
        logTime.markII();
        logTime.markIII();
        LogUtils.log(Log.INFO, TAG + "[SW performance launch ] onCreate (part3) cost:" + logTime.get_I_TimeSpace());
        logTime.markII();
        layout = new RelativeLayout(this);
        setContentView(layout);
        cameraManager = new CameraManager(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layout.addView(cameraManager, layoutParams);
        cameraManager.handleEvent(117571662, false);

        LogUtils.log(Log.INFO, TAG + "CameraManager onCreate");

        cameraManager.setLauchTime(logTime);

        // The manager is attached to the layout and has received its first event before setup
        // hands it the engine, config, handle and pick mode.
        cameraManager.setup(cameraEngine, configMgr, amcmHandle, pickMode);

        LogUtils.log(Log.INFO, TAG + "[SW performance launch ] onCreate (all) cost: " + logTime.getTotalTimeSpace());
        
        LogUtils.log(Log.INFO, TAG + "ArcCamera onCreate ---->");
    }

    /**
     * The override applies only to this window. Changes made to the LayoutParams take effect only
     * when setAttributes writes them back; the low-profile flag needs API 14 or later.
     */
    final void setMaxScreenBrightness() {
        // Set the screen to max brightness.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
	    if (Build.VERSION.SDK_INT >= 14) {
	        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.setAttributes(lp);
    }

    /**
     * Fills the static screen, preview and view sizes in UIGlobalDef and sets the ScaleUtils
     * design parameters from the real screen size and density.
     */
    private void initScreenSize() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        // getSize exists from API 13; older releases fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(outSize);
        } else {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }
        UIGlobalDef.screenSize.width = outSize.x;
        UIGlobalDef.screenSize.height = outSize.y;

        // The preview height is rounded down to a multiple of 12 and the width is set to 4:3. For
        // example, a height of 1280 gives 106*12 = 1272, and the width is 1272*4/3 = 1696.
        UIGlobalDef.previewSize.height = ((UIGlobalDef.screenSize.height) / 12) * 12;
        UIGlobalDef.previewSize.width = (UIGlobalDef.previewSize.height) * 4 / 3;

        UIGlobalDef.viewSize.width = UIGlobalDef.screenSize.width;
        UIGlobalDef.viewSize.height = UIGlobalDef.screenSize.height;

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LogUtils.log(Log.INFO, TAG + "densityDpi = " + dm.densityDpi);
        // modify design screen size for 1536_2048 pad
        if (UIGlobalDef.screenSize.width == 1536 && UIGlobalDef.screenSize.height == 2048) {
            ScaleUtils.setDesignParams(UIGlobalDef.screenSize.width * 3 / 5,
                    UIGlobalDef.screenSize.height * 3 / 5, dm.densityDpi, 720, 1280, 320);
        } else {
            ScaleUtils.setDesignParams(UIGlobalDef.screenSize.width,
                    UIGlobalDef.screenSize.height, dm.densityDpi, 720, 1280, 320);
        }

        LogUtils.log(Log.INFO, TAG + "screen size= " + UIGlobalDef.screenSize
                + " preview size= " + UIGlobalDef.previewSize);
    }

    private void initJniFlag() {
        // Stores the result in the static ArcGlobalDef.jniReady so that other code can read it
        // without calling JNI again.
        ArcGlobalDef.jniReady = JNI_UTILS.isCpuFeatureAvailable();
    }

    @Override
    public void onDestroy() {
        LogUtils.log(Log.INFO, TAG + "onDestroy <----");
        instance = null;
        // The manager was set up with amcmHandle, so it is released before the handle is
        // destroyed.
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }
        if (amcmHandle != 0) {
            JNI_UTILS.DestroyAMCM(amcmHandle);
            amcmHandle = 0;
        }
        super.onDestroy();
        LogUtils.log(Log.INFO, TAG + "onDestroy ---->");
    }

    @Override
    protected void onPause() {
        LogUtils.log(Log.INFO, TAG + "sleekui: onPause <----");
        // Pauses the camera first and then saves preferences synchronously, before the framework's
        // onPause runs.
        cameraManager.pauseCamera();   
        savePreferences();
        super.onPause();
        LogUtils.log(Log.INFO, TAG + "sleekui: onPause ---->");
    }

    @Override
    protected void onResume() {
        LogUtils.log(Log.INFO, TAG + "sleekui: onResume <----");
        super.onResume();
        // The manager resumes only after super.onResume has returned.
        cameraManager.resumeAfterPause();
        LogUtils.log(Log.INFO, TAG + "sleekui: onResume ---->");
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide animation only when the activity was opened with one of the three
        // makeup or hair extras. The call must follow super.finish to take effect for this exit.
        if (getIntent().getBooleanExtra(
                ArcGlobalDef.EXTRA_IS_FROM_ADD_MAKEUP, false)
                || getIntent().getBooleanExtra(
                        ArcGlobalDef.EXTRA_IS_FROM_TRY_MAKEUP, false)
                || getIntent().getBooleanExtra(
                        ArcGlobalDef.EXTRA_IS_FROM_TRYHAIR, false)) {
            this.overridePendingTransition(R.anim.slide_in_top,
                    R.anim.slide_out_bottom);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the manager is inactive, every key is consumed here, so none reaches the views or
        // onKeyDown.
        boolean allowDispatch = cameraManager.isActive();
        if (!allowDispatch) {
            LogUtils.log(Log.INFO, TAG + "dispatchKeyEvent allowDispatch = "
                    + cameraManager.isActive());
            return true;
        }

        // 16777219: key input enabled
        boolean isKeyEnabled = (Boolean) configMgr.getConfigResult(
                16777219).value;
        if (!isKeyEnabled) {
            LogUtils.log(Log.INFO, TAG
                    + "dispatchKeyEvent KEY_CONFIG_ENABLE_KEY = false");
            return true;
        }
        // A key press turns off touch and trackball input until its key-up turns them back on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 16777218: touch enabled, 16777220: trackball enabled
            configMgr.setConfigValue(16777218, false);
            configMgr.setConfigValue(16777220,
                    false);
            // allow receive ACTION_UP
            shouldDispatch = true;
            // 16777217: app busy
            boolean bbusy = (Boolean) configMgr
                    .getConfigResult(16777217).value;
            // A press refused while busy leaves shouldDispatch false, so the matching key-up
            // re-enables touch and trackball but is itself swallowed.
            if (bbusy) {
                shouldDispatch = false;
                LogUtils.log(Log.INFO, TAG
                        + "dispatchKeyEvent KEY_CONFIG_APP_BUSY = true,  event.getAction()"
                        + event.getAction());
                return true;
            }

            if (event.getRepeatCount() == 0) {
                pressedKeyCode = event.getKeyCode();
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            configMgr.setConfigValue(16777218, true);
            configMgr.setConfigValue(16777220,
                    true);
            // Example: key A goes down and is recorded, then key B comes up; the B key-up is
            // consumed and not passed on.
            if (event.getKeyCode() != pressedKeyCode) {
                // do not react to the key up event where no corresponding
                // key down event was handled
                shouldDispatch = false;
            }
        }
        return shouldDispatch ? super.dispatchKeyEvent(event) : true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        boolean allowDispatch = cameraManager.isActive();
        if (!allowDispatch) {
            LogUtils.log(Log.INFO, TAG
                    + " dispatchTrackballEvent allowDispatch="
                    + cameraManager.isActive());
            return true;
        }

        // Follows the same scheme as keys: a trackball press disables touch and key input until
        // its release. Unlike keys, no code is compared on release.
        boolean isTBEnable = (Boolean) configMgr.getConfigResult(
                16777220).value;
        if (!isTBEnable) {
            LogUtils.log(Log.INFO, TAG
                    + "dispatchTrackballEvent KEY_CONFIG_ENABLE_TRACKBALL = false");
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            configMgr.setConfigValue(16777218, false);
            configMgr.setConfigValue(16777219, false);
            // allow receive ACTION_UP
            shouldDispatch = true;
            boolean bbusy = (Boolean) configMgr
                    .getConfigResult(16777217).value;
            if (bbusy) {
                shouldDispatch = false;
                LogUtils.log(Log.INFO, TAG
                        + "dispatchTrackballEvent KEY_CONFIG_APP_BUSY = true,  event.getAction()"
                        + event.getAction());
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            configMgr.setConfigValue(16777218, true);
            configMgr.setConfigValue(16777219, true);
        }
        return shouldDispatch ? super.dispatchTrackballEvent(event) : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Until the engine reports the camera open, touches skip every check below and go to the
        // default dispatch.
        if (!cameraEngine.isOpened()) {
            return super.dispatchTouchEvent(event);
        }
        boolean allowDispatch = cameraManager.isActive();
        if (!allowDispatch) {
            LogUtils.log(Log.INFO, TAG + " dispatchTouchEvent allowDispatch="
                    + cameraManager.isActive());
            return true;
        }

        boolean isTouchEnable = (Boolean) configMgr.getConfigResult(
                16777218).value;
        if (!isTouchEnable) {
            LogUtils.log(Log.INFO, TAG
                    + " dispatchTouchEvent KEY_CONFIG_ENABLE_TOUCH = false");
            return true;
        }
        // While a finger is down, key and trackball input are off, so dispatchKeyEvent consumes
        // keys until ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            configMgr.setConfigValue(16777219,
                    false);
            configMgr.setConfigValue(16777220, false);
            // allow receive ACTION_UP
            shouldDispatch = true;
            boolean bbusy = (Boolean) configMgr
                    .getConfigResult(16777217).value;
            // There is no early return here. The false flag makes the final line consume this down
            // event and every move and up event until the next down event.
            if (bbusy) {
                shouldDispatch = false;
                LogUtils.log(Log.INFO, TAG
                        + "dispatchTouchEvent KEY_CONFIG_APP_BUSY = true, event.getAction()");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            configMgr
                    .setConfigValue(16777219,
                            true);
            configMgr.setConfigValue(16777220, true);
            LogUtils.log(Log.INFO, TAG
                    + " dispatchTouchEvent ACTION_UP: KEY_CONFIG_ENABLE_KEY = true");
        }

        return shouldDispatch ? super.dispatchTouchEvent(event) : true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Auto-repeat events pass only for volume and menu keys; repeats of any other key return
        // true unhandled.
        if (event.getRepeatCount() == 0 || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_MENU) {
            LogUtils.log(Log.INFO, TAG + "onKeyDown keycode " + keyCode
                    + "<----");
            // When the camera is not open, the key is consumed without reaching the manager or the
            // framework.
            if (cameraManager.isOpened()) {
                res = cameraManager != null ? cameraManager.onKeyDown(keyCode, event) : false;
                if (!res) {
                    res = super.onKeyDown(keyCode, event);
                }
                LogUtils.log(Log.INFO, TAG + "onKeyDown keycode " + keyCode
                        + "res " + res + " ---->");
            }
        }

        return res;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.log(Log.INFO, TAG + "onKeyUp keycode " + keyCode + "<----");
        boolean res = true;
        if (!cameraManager.isOpened()) {
            return res;
        }

        // The framework's handling runs only when the manager declines the key.
        res = cameraManager != null ? cameraManager.onKeyUp(keyCode, event) :false;
        if (!res) {
            res = super.onKeyUp(keyCode, event);
        }

        LogUtils.log(Log.INFO, TAG + "onKeyUp keycode " + keyCode + "res "
                + res + " ---->");
        return res;
    }

    @Override
    public void onNotify(int what, Object obj, int extra) {
        if (cameraManager != null) {
            cameraManager.handleEvent(what, obj);
        }
    }

    @Override
    public void onBackPressed() {
        if (cameraManager != null) {
            cameraManager.stopSwitchAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is examined; requestCode plays no part. Any code not listed, including
        // RESULT_OK and RESULT_CANCELED, leaves the camera running.
        switch (resultCode) {
        case ArcGlobalDef.RESULT_513:
        case ArcGlobalDef.RESULT_514:
        case ArcGlobalDef.RESULT_515:
        case ArcGlobalDef.RESULT_516:
        case ArcGlobalDef.RESULT_517:
        case ArcGlobalDef.RESULT_518:
        case ArcGlobalDef.RESULT_519:
        case ArcGlobalDef.RESULT_520:
        case ArcGlobalDef.RESULT_521:
        case ArcGlobalDef.RESULT_528:
        case ArcGlobalDef.RESULT_529:
        case ArcGlobalDef.RESULT_531:
        case ArcGlobalDef.RESULT_532:
        case ArcGlobalDef.RESULT_533:
        case ArcGlobalDef.RESULT_537:
            setResult(resultCode, data);
            finish();
            break;
        case ArcGlobalDef.RESULT_530:
            // This code is passed back as RESULT_OK instead of its own value.
            setResult(Activity.RESULT_OK, data);
            finish();
            break;
        case ArcGlobalDef.RESULT_536:
        case ArcGlobalDef.RESULT_546: {
            // These two are forwarded without the returned Intent.
            setResult(resultCode);
            finish();
        }
            break;
        default:
            if (resultCode == 10) {
                setResult(10, data);
                finish();
            }
            break;
        }
    }

    public CameraManager getCameraManager() {
        // Returns null after onDestroy or when onCreate finished early for restored state.
        return cameraManager;
    }

    public ConfigMgr getConfigMgr() {
        return configMgr;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.log(Log.INFO, TAG + "onWindowFocusChanged " + hasFocus
                + " <----");
        if (cameraManager != null) {
            cameraManager.onWindowFocusChanged(hasFocus);
        }
        LogUtils.log(Log.INFO, TAG + "onWindowFocusChanged " + hasFocus
                + " ---->");
    }

    private void savePreferences() {
        // commit writes synchronously, so the guide flags are stored before onPause returns.
        configMgr.saveConfig();
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(ArcGlobalDef.TOUCH_SHOT_GUIDE_KEY, ArcGlobalDef.touchShotGuide);
        editor.putBoolean(ArcGlobalDef.SELF_PORTRAIT_GUIDE_KEY, ArcGlobalDef.selfPortraitGuide);

        editor.commit();
    }

    private void loadPreferences() {
        configMgr.loadConfig();
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Both flags default to true when no value is stored yet, for example on the first launch.
        ArcGlobalDef.touchShotGuide = settings.getBoolean(ArcGlobalDef.TOUCH_SHOT_GUIDE_KEY, true);
        ArcGlobalDef.selfPortraitGuide = settings.getBoolean(ArcGlobalDef.SELF_PORTRAIT_GUIDE_KEY, true);
    }
}

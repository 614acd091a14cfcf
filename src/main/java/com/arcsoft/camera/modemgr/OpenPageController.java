package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.ui.PreviewTopBar;

/**
 * Controls one settings-style page shown over the camera UI; pageView holds the page being shown,
 * or null once it has been hidden.
 */
public class OpenPageController {
    private final String tag = "OpenPageController ";
    protected Object pageView = null;
    protected ConfigMgr configMgr = null;
    protected CameraEngine cameraEngine = null;
    protected Context context = null;
    protected RelativeLayout parentLayout = null;
    protected ToastMgr toastMgr = null;
    protected TextView tipView = null;
    protected UiCmdListener uiListener = null;
    protected Handler handler = null;
    protected PageEvent pageEvent = null;
    private OpenPageKeyEvent keyEvent;
    protected ExpandedWindow expandedWindow = null;
    RelativeLayout modeLayout = null;

    public OpenPageController(AbsCameraMode.ModeBaseInfo info, RelativeLayout modeLayout, PageEvent pageEvent,
            Handler handler, UiCmdListener listener, ExpandedWindow window) {
        this.pageEvent = pageEvent;
        this.context = info.context;
        this.configMgr = info.configMgr;
        this.parentLayout = info.rootView;
        this.toastMgr = info.toastMgr;
        this.cameraEngine = info.cameraEngine;
        this.uiListener = listener;
        this.handler = handler;
        this.modeLayout = modeLayout;
        expandedWindow = window;
    }

    protected void onInit() {
    }

    /**
     * A registered key handler gets the first chance; Back is swallowed while a page is held, and
     * any other key closes the page and passes through unhandled.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyEvent != null && keyEvent.onKeyDown(keyCode, event)) {
            return true;
        }

        if (pageView != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }

            hidePage();
        }
        return false;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyEvent != null && keyEvent.onKeyUp(keyCode, event)) {
            return true;
        }
        boolean handled = false;
        // Back closes a visible settings or save-path panel, looking it up when none is held; with
        // no visible panel it becomes command 117571591, so Back is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageView == null) {
                pageView = parentLayout.findViewById(PreviewTopBar.SETTINGS_PANEL_ID);
            }
            if (pageView == null) {
                pageView = parentLayout.findViewById(PreviewTopBar.RESERVED_ID);
            }
            if (pageView != null && ((View) pageView).getVisibility() == View.VISIBLE) {
                hidePage();
                handled = true;
            } else {
                uiListener.onCommand(117571591, null);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns 0 when the page was found and shown, or 5 when no view has that id, and then nothing
     * is shown.
     */
    public int showPage(int pageIdentifier) {
        int ret = findPageView(pageIdentifier);
        if (ret == 0) {
            enterPage();
            if (pageView != null) {
                expandedWindow.showView((View) pageView);
            }
        }

        return ret;
    }

    protected void enterPage() {
        if (tipView != null) {
            toastMgr.cancel();
        }
        pageEvent.onEnter();
    }

    protected void onReset() {
    }

    /**
     * Returns 5 when no panel is visible. Hiding clears the page and key handler and shows the
     * mode layout again; onExit fires unless storage reports SPACE_UNAVAILABLE.
     */
    protected int hidePage() {
        int nRetCode = 0;
        if (pageView == null) {
            pageView = parentLayout.findViewById(PreviewTopBar.SETTINGS_PANEL_ID);
        }
        if (pageView == null) {
            pageView = parentLayout.findViewById(PreviewTopBar.RESERVED_ID);
        }
        if (pageView != null && ((View) pageView).getVisibility() == View.VISIBLE) {
            expandedWindow.hideView((View) pageView);
            pageView = null;
            keyEvent = null;
            modeLayout.setVisibility(View.VISIBLE);
            if (JUtils.getAvailableStorageBytes(false) != JUtils.SPACE_UNAVAILABLE) {
                pageEvent.onExit();
            }
        } else {
            nRetCode = 5;
        }

        return nRetCode;
    }

    /**
     * Only a lookup: it sets pageView without showing it, and the config value 16777221 is read
     * only for the log line.
     */
    protected int findPageView(int pageIdentifier) {
        LogUtils.log(Log.INFO,
                "iMode=" + ((Integer) configMgr.getConfigResult(16777221).value).intValue());
        int nRetCode = 0;
        pageView = parentLayout.findViewById(pageIdentifier);
        if (pageView == null) {
            nRetCode = 5;
        }
        return nRetCode;
    }

    /**
     * Also caches a found settings or save-path panel in pageView, so a later hidePage acts on
     * that panel.
     */
    public boolean isPageShown() {
        if (pageView == null) {
            pageView = parentLayout.findViewById(PreviewTopBar.SETTINGS_PANEL_ID);
        }
        if (pageView == null) {
            pageView = parentLayout.findViewById(PreviewTopBar.RESERVED_ID);
        }
        if (pageView != null) {
            if (((View) pageView).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void onModeChanged(int mode) {
    }

    public interface ExpandedWindow {
        void showView(View aView);

        void hideView(View aView);
    }

    public interface OpenPageKeyEvent {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    public interface PageEvent {
        void onEnter();

        void onExit();
    }

}

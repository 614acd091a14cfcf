/*
 * Wraps android.util.Log behind two separate gates. log() checks its level against a shared,
 * settable threshold and writes under the shared tag. logVerbose, logInfo and logError take their
 * own tag and are gated only by debugEnabled, never by the threshold.
 */
package com.arcsoft.camera.systemmgr;

import android.util.Log;

/**
 * LogCat Utils.
 * 
 */
public class LogUtils {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;
    public static final int LEVEL_VERBOSE = 5;

    public static String tag = "ArcSoftCamera";
    private static boolean debugEnabled = true;
    private static int level = LEVEL_VERBOSE;

    /**
     * Replaces both globals for every later log() call, while the per-call tag methods below
     * ignore them.
     */
    public static void setConfig(String tag, int level) {
        LogUtils.tag = tag;
        LogUtils.level = level;
    }

    public static void log(int level, String message) {
        // Lower numbers are more severe, so a threshold of LEVEL_WARN (2) passes error (1) and
        // warn (2) but drops info (3). A level outside 1..5 reaches no case and is dropped
        // silently.
        if (level <= LogUtils.level) {
            switch (level) {
            case LEVEL_ERROR:
                Log.e(tag, message);
                break;
            case LEVEL_WARN:
                Log.w(tag, message);
                break;
            case LEVEL_INFO:
                Log.i(tag, message);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, message);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, message);
                break;
            }
        }
    }

    public static void logVerbose(String tag, String message) {
        if(debugEnabled) {
            Log.v(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if(debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if(debugEnabled) {
            Log.e(tag, message);
        }
    }
}

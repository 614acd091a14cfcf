/*
 * Static helpers for the camera: battery level from the sticky battery intent, external storage
 * readiness and free space, unique timestamped file names, file and folder handling, screen
 * rotation and requested orientation, point copying, an 800 ms debounce test and a video-extension
 * check. The storage methods build on each other. isStorageLow calls getAvailableStorageBytes,
 * which first calls isExternalStorageReady, which for writes also creates DCIM/Camera.
 */
package com.arcsoft.camera.systemmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class JUtils {

    private static String TAG = "JUtils ";

    /**
     * Negative codes returned by getAvailableStorageBytes in place of a byte count, so callers
     * must check for them before using the value.
     */
    public static int SPACE_UNAVAILABLE = -1;
    public static int SPACE_ERROR = -2;
    public static final int DEBOUNCE_MS = 800;

    /**
     * registerReceiver with a null receiver returns the sticky battery intent without registering
     * anything. Note that scale is filled from EXTRA_SCALE.
     */
    public static final Object getBatteryInfo(Context ct) {
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = ct.registerReceiver(null, intentfilter);
        BatteryMgr.BatteryInfo battery = new BatteryMgr.BatteryInfo();
        battery.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        battery.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        return battery;
    }

    /**
     * A mounted card is ready for reads. For writes, the DCIM/Camera folder must also exist and be
     * writable. A read-only mount counts only when forWrite is false.
     */
    public static boolean isExternalStorageReady(boolean forWrite) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return forWrite ? ensureDcimCameraDir() : true;
        }
        return (!forWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    public static boolean fileExists(String path) {
        boolean isExist = false;
        if (path != null) {
            isExist = new File(path).exists();
        }
        return isExist;
    }

    public static void deleteFile(String fullPath) {
        LogUtils.log(Log.INFO, TAG + "deleteFile : " + fullPath + " <----");
        if (fullPath != null) {
            File filedel = new File(fullPath);
            if (filedel.exists()) {
                filedel.delete();
                LogUtils.log(Log.INFO, TAG + "deleteFile : " + fullPath + " OK ");
            }
            LogUtils.log(Log.INFO, TAG + "deleteFile ---->");
        }
    }

    /**
     * mkdirs may fail or find the folder already there, so the outcome is judged only by whether a
     * writable directory now exists.
     */
    private static boolean ensureDcimCameraDir() {
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path + "/DCIM/Camera");
        dir.mkdirs();
        return dir.isDirectory() && dir.canWrite();
    }

    public static long getAvailableStorageBytes(boolean forWrite) {
        long result = 0;
        try {
            if (!isExternalStorageReady(forWrite)) {
                result = SPACE_UNAVAILABLE;
            } else {
                String path = Environment.getExternalStorageDirectory().toString();
                StatFs stat = new StatFs(path);
                long availBlocks = stat.getAvailableBlocks();
                // availBlocks is a long, so the product is computed in long arithmetic and does
                // not overflow int on large cards. Any exception, such as one from StatFs, yields
                // SPACE_ERROR.
                result = availBlocks * stat.getBlockSize();
            }
        } catch (Exception e) {
            result = SPACE_ERROR;
        }
        return result;
    }

    public static String generateUniqueFilePath(String fileDir, String fileNamePrefix, String fileNameSuffix) {
        String dateString = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
        // fileDir is joined without a separator, so it must end with one. With prefix IMG_ and
        // suffix .jpg, the names tried are IMG_<stamp>.jpg, then IMG_<stamp>_1.jpg,
        // IMG_<stamp>_2.jpg and so on. Only existence is checked; no file is created.
        String fileName = fileDir + fileNamePrefix + dateString + fileNameSuffix;
        File f = new File(fileName);
        int i = 0;
        while (f.exists()) {
            ++i;
            fileName = fileDir + fileNamePrefix + dateString + "_" + i + fileNameSuffix;
            f = new File(fileName);
        }

        return fileName;
    }

    public static void createDirectory(String targetPath) {
        File dir = new File(targetPath);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isStorageLow(boolean forWrite) {
        long result = 0;
        result = getAvailableStorageBytes(forWrite);

        // Bytes become whole MiB by integer division, and anything under 2 MiB counts as low. The
        // codes -1 and -2 both divide to 0, so they are caught by the same test.
        long availSpace = result / 1024 / 1024;

        return (availSpace < 2 || SPACE_UNAVAILABLE == availSpace || SPACE_ERROR == availSpace);
    }

    public static int getLongPressTime() {
        return ViewConfiguration.getLongPressTimeout();
    }

    public static void animateView(Context c, ImageView view, int animationResId) {
        if (animationResId == 0 || view == null) {
            return;
        }
        Animation animation = null;
        animation = AnimationUtils.loadAnimation(c, animationResId);

        // setFillAfter keeps the view in the animation's final state after it ends, so it does not
        // snap back.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static int getDisplayRotationDegrees(Activity activity) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        default:
            break;
        }
        return degrees;
    }

    // Similar to Activity.getRequestedOrientation.
    public static int getRequestedOrientation2(Context ct) {
        // Logs and returns -1 when ct is null or not an Activity.
        if (ct == null || !(ct instanceof Activity)) {
            LogUtils.log(1, TAG + "getCurrentOrientation parameters error.");
            return -1;
        } else {
            return ((Activity) ct).getRequestedOrientation();
        }
    }

    // Similar to Activity.setRequestedOrientation.
    public static void setOrientation(Context ct, int orientation) {
        if (ct == null || !(ct instanceof Activity)) {
            LogUtils.log(1, TAG + "setOrientation parameters error.");
        } else {
            ((Activity) ct).setRequestedOrientation(orientation);
        }
    }

    @SuppressLint("InlinedApi")
	public static void setOrientationBySensor(Context ct) {
        // FULL_SENSOR, available from Gingerbread, allows all four rotations including the reverse
        // ones. Older releases fall back to SENSOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOrientation(ct, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setOrientation(ct, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public static boolean copyPoints(Point[] dest, Point[] src) {
        boolean result = false;
        // Returns false without copying when either array is null or the lengths differ.
        if (dest == null || src == null || dest.length != src.length) {
            return false;
        }

        for (int i = 0; i < dest.length; ++i) {
            // A null element ends the copy with false, but the elements before it have already
            // been overwritten.
            if (dest[i] == null || src[i] == null) {
                return result;
            }
            dest[i].set(src[i].x, src[i].y);
        }
        result = true;

        return result;
    }

    /**
     * when two events happen within 800ms, the second one is thrown away when
     * this function returns false
     * 
     * @return true means timeout
     */
    public static boolean hasIntervalElapsed(long startTime) {
        // A startTime of 0 means there was no earlier event, so the check passes. Otherwise it
        // passes once 800 ms of uptime have gone by. For example, with startTime 1000, an uptime
        // of 1700 gives false and 1800 gives true.
        boolean result = (startTime == 0 || (startTime + DEBOUNCE_MS) <= SystemClock.uptimeMillis());
        SystemClock.uptimeMillis();
        return result;
    }

    public static int rotationToDegrees(int rotation) {
        int degrees = 0;
        // Maps in the opposite sense to getDisplayRotationDegrees: ROTATION_90 gives 270 and
        // ROTATION_270 gives 90, which is (360 - display degrees) % 360.
        switch (rotation) {
        case Surface.ROTATION_90:
            degrees = 270;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 90;
            break;
        case Surface.ROTATION_0:
        default:
            break;
        }
        return degrees;
    }

    public static boolean isVideoFile(String fullPath) {
        // The extension is taken from the last dot and compared case-sensitively, so .MP4 does not
        // match. A path without a dot makes substring(-1) throw StringIndexOutOfBoundsException.
        String extString = fullPath.substring(fullPath.lastIndexOf('.'));
        if (extString.equals(".3gp") || extString.equals(".mp4")) {
            return true;
        }
        return false;
    }

    public static void writeStringToFile(String fullPath, String s) {
        LogUtils.log(Log.INFO, TAG + "writeStringToFile <----");
        try {
            File newTextFile = new File(fullPath);
            // FileWriter replaces any existing content. An IOException is printed and not passed
            // on.
            Writer out = new BufferedWriter(new FileWriter(newTextFile));
            out.write(s);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.log(Log.INFO, TAG + "writeStringToFile ---->");
    }
}

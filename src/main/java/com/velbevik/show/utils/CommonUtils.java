package com.velbevik.show.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Small helpers shared by the screens: storage state, toasts, login and network prompts.
 */
public class CommonUtils {

    /**
     * Package of the system download provider.
     */
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";

    /** 判断SD卡是否可用 */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only counts as not usable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Opens the login screen; its result comes back to the activity under requestCode.
     */
    public static void requestLogin(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // Started by class name, so renaming that activity breaks this without a compile error.
        intent.setClassName(activity, "com.velbevik.show.college.CollegeLoginActivity");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tells that there is no network; "settings" opens the wireless settings for result.
     */
    public static void showNetworkErrorDialog(Activity activity, int requestCode) {
        showSettingsDialog(activity, R.string.network_error,
                new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
    }

    /** The download manager can be used: its app is not turned off (an app not found counts as on). */
    public static boolean isDownloadAvailable(Context context) {
        try {
            // Throws IllegalArgumentException when no such package exists.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
            // DEFAULT and ENABLED both count as usable.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * Tells that the download manager is turned off; "settings" opens its app page for result.
     */
    public static void showDownloadUnavailable(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + DOWNLOAD_PROVIDER));
        showSettingsDialog(activity, R.string.download_manager_disabled, intent, requestCode);
    }

    private static void showSettingsDialog(final Activity activity, int messageId,
            final Intent settings, final int requestCode) {
        new AlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings answers under requestCode so the caller can check again; Cancel
                        // only closes the dialog.
                        activity.startActivityForResult(settings, requestCode);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The camera calibration screen needs a camera to calibrate.
     */
    public static boolean isCameraFixSupported() {
        return Camera.getNumberOfCameras() > 0;
    }

    /** Start day of the sign that begins in each month, January first. */
    private static final int[] CONSTELLATION_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

    /**
     * 星座: R.array.constellations starts with Capricorn; null when month or day is unknown (0).
     */
    public static String getConstellation(Context context, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return null;
        }
        // January 19 gives 0 (Capricorn), January 20 gives 1; December 22 gives 12, which % 12
        // turns back to Capricorn. Day is not checked against the month's length.
        int index = day < CONSTELLATION_START_DAYS[month - 1] ? month - 1 : month;
        return context.getResources().getStringArray(R.array.constellations)[index % 12];
    }
}

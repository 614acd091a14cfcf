/*
 * Background thread that deletes cached template JSON files under Common.SERVER_DIR_PATH.
 * templateJson is removed only while the should_delete_template_cache preference is true, which it
 * is by default, and the flag is then cleared so later runs leave that file alone.
 * hairTemplateJson is deleted on every run if it exists as a file.
 */
package com.velbevik.show;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

class CacheCleanThread extends Thread {

    final LaunchActivity activity;

    CacheCleanThread(LaunchActivity launchActivity) {
        super();
        activity = launchActivity;
    }

    @Override
    public void run() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        if (preferences.getBoolean("should_delete_template_cache", true)) {
            File file = new File((new StringBuilder(String.valueOf(Common.SERVER_DIR_PATH))).append("/templateJson").toString());
            if (file.isFile() && file.exists()) {
                file.delete();
                // The flag is cleared only after a file was found and deleted, so a run that finds
                // no file checks again next time.
                preferences.edit().putBoolean("should_delete_template_cache", false).commit();
            }
        }
        File file = new File((new StringBuilder(String.valueOf(Common.SERVER_DIR_PATH))).append("/hairTemplateJson").toString());
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}

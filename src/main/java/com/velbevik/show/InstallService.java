package com.velbevik.show;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

/**
 * Opens the package installer for the APK named by the "filepath" extra; StartActivity starts it
 * when the HOME key leaves the app with a downloaded ad APK waiting.
 */
public class InstallService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service may get a null intent; then, or with no such file, it only stops.
        String path = intent == null ? null : intent.getStringExtra("filepath");
        if (path != null && new File(path).exists()) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // A Service has no task of its own, so the installer needs a new one.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
        stopSelf(startId);
        // Not restarted if killed.
        return START_NOT_STICKY;
    }
}

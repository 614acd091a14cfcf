package com.velbevik.show.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file to the system download manager; the finished download is announced by its
 * ACTION_DOWNLOAD_COMPLETE broadcast with the id returned here.
 */
public class DownloadUtils {
    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * Saves into the public Download folder under the last path segment of the url; with
     * notifyCompleted the notification stays once the download is complete.
     * Returns the download id, or -1 when the url is empty or the request is refused.
     */
    public static long startDownload(Context context, String url, boolean notifyCompleted) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // With VISIBLE the notification shows only while the download runs.
            request.setNotificationVisibility(notifyCompleted
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : DownloadManager.Request.VISIBILITY_VISIBLE);
            // Only the last path segment names the file; the query is not part of the name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
            return -1;
        }
    }
}

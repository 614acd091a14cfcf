/*
 * Background thread that deletes cache files at least seven days old, recursing into
 * subdirectories but never deleting a directory. It sets OldCacheCleaner.running while it works
 * and stops once stopRequested is set.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;
import java.util.Calendar;

class OldCacheCleanThread extends Thread
{
    OldCacheCleanThread()
    {
        super();
    }

    private void deleteOldFiles(String path)
    {
        // Each recursive call takes a fresh current time, so the age of each file is measured from
        // the moment its directory is listed.
        calendar = Calendar.getInstance();
        File files[] = new File(path).listFiles();
        if(files == null)
            return;
        for(int i = 0; i < files.length; i++)
        {
            if(OldCacheCleaner.stopRequested)
                return;
            File file = files[i];
            if(file.isDirectory())
                deleteOldFiles(file.getAbsolutePath());
            else
            // files older than 7 days
            if(calendar.getTimeInMillis() - file.lastModified() >= 604800000L)
                file.delete();
        }

    }

    @Override
    public void run()
    {
        OldCacheCleaner.running = true;
        deleteOldFiles(Common.SERVER_DIR_PATH);
        OldCacheCleaner.running = false;
    }

    private Calendar calendar;
}

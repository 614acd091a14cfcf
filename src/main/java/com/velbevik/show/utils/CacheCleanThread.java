/*
 * Background thread that deletes everything under the server cache directory. It reports
 * BeginClean, Cheaning and CheanEnd to the owning CacheCleaner's listener, then clears the
 * cleaner's cleanThread reference. Deletion stops early once the cleaner's cancelled flag is set.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;

class CacheCleanThread extends Thread
{
    CacheCleanThread(CacheCleaner cacheCleaner)
    {
        super();
        cleaner = cacheCleaner;
    }

    private void deleteFiles(String path)
    {
        File files[] = new File(path).listFiles();
        if(files == null)
            return;
        for(int i = 0; i < files.length; i++)
        {
            // The flag is checked before each entry, so a cancel leaves the remaining files in
            // place.
            if(cleaner.cancelled)
                break;
            File file = files[i];
            if(file.isFile())
                file.delete();
            else
            if(file.isDirectory())
            {
                deleteFiles(file.getAbsolutePath());
                // This runs after the recursive call so the directory is already empty. If the run
                // was cancelled midway, the directory still holds files and delete returns false.
                file.delete();
            }
        }

    }

    @Override
    public void run()
    {
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.BeginClean);
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.Cheaning);
        deleteFiles(Common.SERVER_DIR_PATH);
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.CheanEnd);
        // Cleared last, after CheanEnd, so the cleaner stops holding this finished thread.
        cleaner.cleanThread = null;
    }

    final CacheCleaner cleaner;
}

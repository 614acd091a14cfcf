/*
 * Background thread that walks the server cache directory. It appends every file to the cleaner's
 * cachedFiles list and sums their sizes, in megabytes, into cacheSize. Before scanning it resets
 * cacheSize and reports Initialized, BeginComputeSize and ComputingSize to the listener. When done
 * it reports EndComputeSize and clears the cleaner's sizeThread reference.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;

class CacheSizeThread extends Thread
{
    CacheSizeThread(CacheCleaner cacheCleaner)
    {
        super();
        cleaner = cacheCleaner;
    }

    private void scanFiles(String path)
    {
        File files[] = new File(path).listFiles();
        if(files == null)
            return;
        for(int i = 0; i < files.length; i++)
        {
            // A cancel stops the scan, leaving cacheSize as a partial total.
            if(cleaner.cancelled)
                break;
            File file = files[i];
            if(file.isFile())
            {
                cleaner.cachedFiles.add(file);
                // Converts bytes to megabytes: a 2,621,440-byte file adds 2.5.
                cleaner.cacheSize += (float)file.length() / 1024F / 1024F;
            } else
            if(file.isDirectory())
                scanFiles(file.getAbsolutePath());
        }

    }

    @Override
    public void run()
    {
        cleaner.cacheSize = 0.0F;
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.Initialized);
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.BeginComputeSize);
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.ComputingSize);
        scanFiles(Common.SERVER_DIR_PATH);
        cleaner.listener.onStateChanged(com.velbevik.show.utils.CacheCleaner.CacheCleanerState.EndComputeSize);
        cleaner.sizeThread = null;
    }

    final CacheCleaner cleaner;
}

/*
 * Background thread that recursively deletes the directory at Common.STYLES_DIR_PATH.
 */
package com.velbevik.show;

import java.io.File;

class ClearCacheThread extends Thread {

    @Override
    public void run() {
        File dir = new File(Common.STYLES_DIR_PATH);
        Common.deleteRecursively(dir);
    }
}

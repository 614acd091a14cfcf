/*
 * Prepares process-level resources at camera launch: loadResources loads the arcplatform native
 * library, empties or creates the hidden capture directory, and logs the milliseconds spent.
 */
package com.arcsoft.camera365;

import android.content.Context;
import android.util.Log;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.File;

public class CamApplication {
    private static final String TAG = "CamApplication ";

    private void loadNativeLibrary() {
        System.loadLibrary("arcplatform");
    }
    
    private void clearCaptureDir() {
        File fHiddenCameraDir = new File(ArcGlobalDef.HIDDEN_CAMERA_DIR);
        if (!fHiddenCameraDir.exists()) {
            fHiddenCameraDir.mkdirs();
        } else {
            // Only direct entries are deleted. File.delete reports failure by returning false, and
            // that result is not checked here.
            File[] fList = fHiddenCameraDir.listFiles();
            // listFiles() returns null when the path is not a readable directory
            if (fList != null) {
                for (File f : fList) {
                    f.delete();
                }
            }
        }
    }

    public void loadResources(Context context) {
        long startTimeMS = System.currentTimeMillis();
        loadNativeLibrary();
        clearCaptureDir();
        LogUtils.log(Log.INFO, "CamApplication [SW performance launch ]: load resource: " + (System.currentTimeMillis() - startTimeMS));
    }
}

/*
 * Tells whether a package is installed by asking PackageManager for its info. A null or empty
 * name, or a NameNotFoundException, gives false.
 */
package com.velbevik.show.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

    /** 判断应用是否已安装 */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

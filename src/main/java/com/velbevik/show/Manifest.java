/*
 * Holds the app's custom permission name as a string constant.
 */
package com.velbevik.show;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE_PERMISSION = "com.velbevik.show.permission.JPUSH_MESSAGE";
    }
}

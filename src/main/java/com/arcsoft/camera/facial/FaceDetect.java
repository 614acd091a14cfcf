/*
 * Static native bindings, loaded with the class, that create and destroy a handle and turn a frame
 * buffer of given size into a face result.
 */
package com.arcsoft.camera.facial;

import com.arcsoft.camera.engine.def.MFaceResult;

public class FaceDetect {
    // JNI APIs
    public static native int FD_Create();

    public static native int FD_Destroy(int h);

    public static native MFaceResult
            FD_Process(int h, byte[] bytes, int dataWidth, int dataHeight);

    // static constructor
    static {
        System.loadLibrary("facial");
    }
}

package com.arcsoft.camera.capturemgr;

/**
 * Implemented by a camera mode: the capture controller calls it once focus and countdown are done.
 */
public interface CaptureCallback {

    /**
     * A true return is ignored by CaptureController; only startBurstCapture's answer is read.
     */
    boolean startCapture();

    /**
     * A false return makes CaptureController answer 5 for the burst command.
     */
    boolean startBurstCapture();

    boolean cancelCapture();

    boolean stopCapture();
}

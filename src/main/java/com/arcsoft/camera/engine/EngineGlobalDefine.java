package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Engine-wide constants.
 */
public class EngineGlobalDefine {

    /**
     * Camera resolutions used as defaults and as targets when picking sizes.
     */
    public static class CamResDef {
        /**
         * 640x480 and 1024x768 are both 4:3, while 1280x720 is 16:9.
         */
        public static final MSize SIZE_640X480 = new MSize(640, 480);
        public static final MSize SIZE_1024X768 = new MSize(1024, 768);
        public static final MSize SIZE_1280X720 = new MSize(1280, 720);
    }
}

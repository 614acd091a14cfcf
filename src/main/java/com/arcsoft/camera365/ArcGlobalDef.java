/*
 * Holds app-wide constants: intent extra keys, preference keys, file name prefixes and suffixes,
 * storage paths, size and time limits, and numeric result and flag codes. It also holds a few
 * mutable static fields used as shared state. ArcCamera sets jniReady from a CPU feature check and
 * loads and saves the two guide flags through SharedPreferences under the keys defined here, and
 * CamApplication empties HIDDEN_CAMERA_DIR on each launch. Every member is static, so the class is
 * used without an instance.
 */
package com.arcsoft.camera365;

import android.os.Environment;

public class ArcGlobalDef {
    public static final String EXTRA_COLLEGE_MID = "extra_college_mid";
    public static final String COLLEGE_CID = "college_cid";
    public static final String EXTRA_COLLEGE_GID = "extra_college_gid";
    public static final String EXTRA_TRYMAKEUP_FILENAME = "extra_trymakeup_filename";
    public static final String EXTRA_IS_FROM_PROMOTION_TRY = "extra_is_from_promotion_try";
    public static final String EXTRA_IS_FROM_TRYHAIR = "extra_is_from_tryhair";
    public static final String EXTRA_HAIR_TEMPLATE_ID = "extra_hair_template_id";
    public static final String EXTRA_HAIR_TEMPLATE_COLOR_INDEX = "extra_hair_template_color_index";
    public static final String IS_FROM_WECHAT = "is_from_wechat";
    public static final String WECHAT_TRANSACTION = "wechat_transaction";
    /**
     * Each result constant is named after its own decimal value, e.g. RESULT_257 is 257.
     */
    public static final int RESULT_257 = 257;
    public static final int RESULT_258 = 258;
    public static final int RESULT_259 = 259;

    public static final int RESULT_260 = 260;

    public static final int RESULT_261 = 261;

    public static final int RESULT_262 = 262;

    public static final int RESULT_263 = 263;

    public static final int RESULT_264 = 264;

    public static final int RESULT_265 = 265;

    public static final int RESULT_272 = 272;

    public static final int RESULT_273 = 273;

    public static final int RESULT_274 = 274;

    public static final int RESULT_275 = 275;

    public static final int RESULT_276 = 276;

    public static final int RESULT_277 = 277;

    public static final int RESULT_279 = 279;

    public static final int ZERO = 0;

    /**
     * Masks bits 16 to 19, the upper part of the grouped flags below. For example, FLAG_65545
     * (0x00010009) masked gives 0x00010000, which is FLAG_65536, and FLAG_131073 gives 0x00020000,
     * which is FLAG_131072.
     */
    public static final int FLAG_983040 = 0x000f0000;

    /**
     * Group 1 flags keep 1 in the upper half and count 1 to 16 in the lower half; 0x00010010 ends
     * the run at 16.
     */
    public static final int FLAG_65537 = 0x00010001;

    public static final int FLAG_65538 = 0x00010002;

    public static final int FLAG_65539 = 0x00010003;

    public static final int FLAG_65540 = 0x00010004;

    public static final int FLAG_65541 = 0x00010005;

    public static final int FLAG_65542 = 0x00010006;

    public static final int FLAG_65543 = 0x00010007;

    public static final int FLAG_65544 = 0x00010008;

    public static final int FLAG_65545 = 0x00010009;

    public static final int FLAG_65546 = 0x0001000a;

    public static final int FLAG_65547 = 0x0001000b;

    public static final int FLAG_65548 = 0x0001000c;

    public static final int FLAG_65549 = 0x0001000d;

    public static final int FLAG_65550 = 0x0001000e;

    public static final int FLAG_65551 = 0x0001000f;

    public static final int FLAG_65552 = 0x00010010;

    /**
     * Group 2 flags keep 2 in the upper half and count 1 to 7 in the lower half.
     */
    public static final int FLAG_131073 = 0x00020001;

    public static final int FLAG_131074 = 0x00020002;

    public static final int FLAG_131075 = 0x00020003;

    public static final int FLAG_131076 = 0x00020004;

    public static final int FLAG_131077 = 0x00020005;

    public static final int FLAG_131078 = 0x00020006;

    public static final int FLAG_131079 = 0x00020007;

    public static final String IMAGE_PREFIX = "IMG_";

    /**
     * These are written in hex, but each name gives the decimal value, e.g. 0x212 = 2*256 + 16 + 2
     * = 530. ArcCamera.onActivityResult finishes on 513 to 546 as listed there; 289 and 769 are
     * not among them.
     */
    public static final int RESULT_289 = 0x121;
    public static final int RESULT_513 = 0x201;

    public static final int RESULT_514 = 0x202;

    public static final int RESULT_515 = 0x203;

    public static final int RESULT_516 = 0x204;

    public static final int RESULT_517 = 0x205;

    public static final int RESULT_518 = 0x206;

    public static final int RESULT_519 = 0x207;

    public static final int RESULT_520 = 0x208;

    public static final int RESULT_521 = 0x209;

    public static final int RESULT_528 = 0x210;

    public static final int RESULT_529 = 0x211;

    public static final int RESULT_530 = 0x212;

    public static final int RESULT_531 = 0x213;

    public static final int RESULT_532 = 0x214;

    public static final int RESULT_533 = 0x215;

    public static final int RESULT_536 = 0x218;

    public static final int RESULT_537 = 0x219;

    public static final int RESULT_546 = 0x222;

    public static final int RESULT_769 = 0x301;

    /**
     * FLAG_1, FLAG_8, FLAG_16 and FLAG_256 each set a single bit (0, 3, 4 and 8), so they can be
     * combined with OR, e.g. FLAG_1 | FLAG_16 = 17.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 0x00000010;

    public static final int FLAG_256 = 0x00000100;

    public static final int FLAG_0 = 0x0;

    public static final int FLAG_65536 = 0x00010000;

    public static final int FLAG_131072 = 0x00020000;

    public static final int ONE = 1;

    public static final String SELF_PORTRAIT_GUIDE_KEY = "self_portrait_guide";

    public static final String SELF_CAPTURE_FRONT_KEY = "selfcapture_frontcapture";

    public static final String SELF_CAPTURE_BACK_KEY = "selfcapture_backcapture";

    public static final String SELF_CAPTURE_VOLUME_KEY = "selfcapture_takebyvolume";

    public static final String BEAUTIFY_CAPTURE_KEY = "beautify_capturephoto";

    public static final String MAKEUP_CAPTURE_KEY = "makeup_capturephoto";

    public static final String JPG_SUFFIX = ".jpg";

    public static final String ORIGINAL_SUFFIX = "_org.jpg";

    public static final String NIGHT_SUFFIX = "_night.jpg";

    public static final String HDR_SUFFIX = "_hdr.jpg";

    /**
     * Holds the same text as JPG_SUFFIX.
     */
    public static final String JPG_EXT = ".jpg";

    public static final String GIF_EXT = ".gif";

    public static final String MPO_EXT = ".mpo";

    public static final String VIDEO_PREFIX = "VID_";

    public static final String VIDEO_EXT = ".3gp";

    public static final String MOV_PREFIX = "MOV_";

    /**
     * In SQL LIKE syntax, the % signs match any text before and after the prefix.
     */
    public static final String MOV_PATTERN = "%MOV_%";

    public static final String FMV_PREFIX = "FMV_";

    public static final String FMV_PATTERN = "%FMV_%";

    public static final float SCALE_RATIO = 0.7f;

    /** 50 mb. */
    public static final long LIMIT_50_MB = 50 * 1024 * 1024;

    public static final int TIMEOUT_MS_30000 = 30 * 1000;

    /** 2G. */
    public static final long LIMIT_2_GB = (1024 * 1024 * 1024) * 2L;

    public static final int DELAY_MS_3000 = 3 * 1000;

    public static final int RETRY_LIMIT_10 = 10;

    public static final int MAX_ITEMS_10 = 10;

    public static final String TOUCH_SHOT_GUIDE_KEY = "touch_shot_guide";

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final int NONE = 0;

    public static final int SINGLE = 1;

    public static final int DOUBLE = 2;

    public static final int TRIPLE = 3;

    public static final int QUAD = 4;

    public static final int FIVE = 5;

    public static final int SIX = 6;

    public static final int SEVEN = 7;

    public static final int EIGHT = 8;

    public static final int NINE = 9;

    public static final String FILENAME_KEY = "filename";

    public static final String IS_FROM_GALLERY = "is_from_gallery";

    public static final String IS_FROM_CAMERA = "is_from_camera";

    public static final String IS_FROM_COLLEGE = "is_from_college";

    public static final String EXTRA_IS_FROM_WRITE_ARTICLE = "extra_is_from_writeacticle";

    public static final String EXTRA_IS_FROM_ADD_MAKEUP = "extra_is_from_addmakeup";

    public static final String EXTRA_IS_FROM_TRY_MAKEUP = "extra_is_from_trymakeup";

    public static final String NEED_AUTO_SAVE = "need_auto_save";

    public static final String SOURCE = "source";

    public static final String IS_FROM_SELFSHOW = "is_from_selfshow";

    public static final String ACTION_TYPE = "action_type";

    /**
     * The path is read once at class initialization. Both DCIM constants hold the same string, and
     * neither follows any later change of the storage path.
     */
    public static final String DCIM_CAMERA_DIR = Environment
            .getExternalStorageDirectory().toString() + "/DCIM/Camera/";

    public static final String DCIM_CAMERA_DIR_PATH = Environment
            .getExternalStorageDirectory().toString() + "/DCIM/Camera/";

    /**
     * CamApplication.loadResources creates this directory or empties it on every ArcCamera launch.
     */
    public static final String HIDDEN_CAMERA_DIR = Environment
            .getExternalStorageDirectory().toString() + "/.mzxcamera/";

    /**
     * Stays false until ArcCamera.initJniFlag runs during onCreate.
     */
    public static boolean jniReady = false;

    /**
     * These start at the same values as RETRY_LIMIT_10 and DELAY_MS_3000, but they are not final
     * and can change at run time.
     */
    public static int maxRetryCount = 10;

    public static int detectTimeoutMs = 3000;

    /**
     * Overwritten from SharedPreferences in ArcCamera.loadPreferences and written back on every
     * pause.
     */
    public static boolean touchShotGuide = true;

    public static boolean selfPortraitGuide = true;
    
    /**
     * Reached only through the two static accessors below and starts as false.
     */
    private static boolean directToDetect = false;

    public static boolean getDirectToDetect() {
        return directToDetect;
    }

    public static void setDirectToDetect(boolean state) {
        directToDetect = state;
    }

}

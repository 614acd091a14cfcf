/*
 * Keeps the camera app's settings in one table of items. Each item holds a current value and a
 * default for four slots: the primary or other camera, crossed with the normal or secondary mode
 * family taken from bits 16-19 of currentMode. initConfig builds the table from parallel static
 * arrays matched by position. setConfigValue writes the slot picked by cameraId and currentMode
 * and tells the registered listener through the item's message id, while getConfigResult and
 * getConfigValue read that slot's current value or default. saveConfig and loadConfig copy
 * persisted items and a few app-wide fields to and from the default SharedPreferences, and size
 * caches and supported-value lists kept per camera group back the size and support queries.
 */
package com.arcsoft.camera.configmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;

import java.util.LinkedHashMap;

public class ConfigMgr {
	
	/**
	 * One table entry built by initConfig. key is matched by linear search, name builds the
	 * SharedPreferences keys, persisted selects the item for saveConfig and loadConfig, and
	 * messageId is what the listener receives on a change, with INVALID_VALUE meaning no notice.
	 * enabled only affects the supported flag in getConfigResult. As a non-static inner class it
	 * needs an enclosing ConfigMgr instance.
	 */
	public class MConfigItem {
		public int key = 0;
		public String name = "";
		public boolean persisted = false;
		public int messageId = 0;
		public boolean enabled = true;		//whether this feature is enabled
		public MConfigValue value = null;
	};
	
	/**
	 * Integer.MIN_VALUE (INVALID_VALUE) in a default marks a slot that resetConfig, saveConfig and
	 * loadConfig skip. In a current value it marks a slot that writeValue will not change.
	 */
	public class MConfigValue {
		public int cameraDefault;			//for primary, non-secondary mode
		public int cameraValue;				//for primary, non-secondary mode
		public int camcorderDefault;		//for primary, secondary mode
		public int camcorderValue;			//for primary, secondary mode
		public int secondaryCameraDefault;	//for non-primary, non-secondary mode
		public int secondaryCameraValue;	//for non-primary, non-secondary mode
		public int secondaryCamcorderDefault;
		public int secondaryCamcorderValue;
		
		public MConfigValue(){}
		
		/**
		 * Each current value starts equal to its default, so a fresh item reads back its defaults
		 * until something writes to it.
		 */
		public MConfigValue(int cam, int cam_video, int sec_cam, int sec_video){
			cameraDefault = cam;
			cameraValue = cameraDefault;
			camcorderDefault = cam_video;
			camcorderValue = camcorderDefault;
			secondaryCameraDefault = sec_cam;
			secondaryCameraValue = secondaryCameraDefault;
			secondaryCamcorderDefault = sec_video;
			secondaryCamcorderValue = secondaryCamcorderDefault;
		}
	};
	
	/**
	 * Returned by getConfigResult. value is a Boolean, Integer or MSize depending on the key.
	 * supported is true for the app-state keys, and for table keys only when the item is enabled
	 * and its current value is not INVALID_VALUE.
	 */
	public class MConfigResult {
		public boolean supported = false;
		public Object value = null;
	};
	
	/**
	 * Called from applyConfigValue with an item's message id and the new value, and from
	 * updateCurrentMode with a fixed id and the requested mode. This class ignores the returned
	 * int.
	 */
	public interface OnConfigChangedListener {
		public int onConfigChanged(int key, Object value);
	}
	
	private String LOG_TAG = "ConfigMgr ";
	
	/**
	 * Filled once in initConfig; a later initConfig call keeps the first instance even when given
	 * another Context.
	 */
	private SharedPreferences PREFERENCES = null;
	
	//the supported configure items
	private MConfigItem []CONFIG_ITEMS = null;
	
	/**
	 * Only one listener is held; setListener replaces it, and null turns notification off because
	 * every call site checks for null.
	 */
	private OnConfigChangedListener listener = null;
	
	//keys for app internal configure item
	public static final int KEY_BASE = 0x01000000;
	/**
	 * Each key is KEY_BASE ORed with a distinct low part, so KEY_APP_BUSY is 0x01000001. The
	 * switch statements and the linear searches over the table rely on every key being unique.
	 */
	public static final int KEY_APP_BUSY = KEY_BASE | 0x00000001;
	public static final boolean DEFAULT_APP_BUSY = false;
	public static final int KEY_PREVIEW_FLAG = KEY_BASE | 0x00000002;
	public static final boolean DEFAULT_PREVIEW_FLAG = true;
	public static final int KEY_CAPTURE_FLAG = KEY_BASE | 0x00000003;
	public static final boolean DEFAULT_CAPTURE_FLAG = true;
	public static final int KEY_RECORD_FLAG = KEY_BASE | 0x00000004;
	public static final boolean DEFAULT_RECORD_FLAG = true;
	public static final int KEY_CURRENT_MODE = KEY_BASE | 0x00000005;
	/**
	 * A currentMode of 0 has family bits 0, so isSecondaryMode is false. updateCurrentMode refuses
	 * 0 as a target.
	 */
	public static final int MODE_NONE = 0x00000000;
	public static final int KEY_SILENT_CAPTURE = KEY_BASE | 0x00000009;
	public static final boolean DEFAULT_SILENT_CAPTURE = false;
	
	//keys configurable by menu items
	public static final int KEY_SHOT_MODE = KEY_BASE | 0x00000006;
	public static final int KEY_PHOTO_COUNT = KEY_BASE | 0x00000007;
	public static final int PHOTO_COUNT_NONE = 0;
	public static final int KEY_CAMERA_ID = KEY_BASE | 0x00000008;
	/**
	 * isPrimaryCamera tests cameraId == 0, so this starting value, which is also the loadConfig
	 * fallback, selects the non-primary slots.
	 */
	public static final int CAMERA_ID_BACK = 1;
	public static final int KEY_PREVIEW_SIZE = KEY_BASE | 0x00001001;
	public static final int KEY_IMAGE_SIZE = KEY_BASE | 0x00001002;
	public static final int KEY_ZOOM = KEY_BASE | 0x00001003;
	public static final int KEY_SCENE = KEY_BASE | 0x00001004;
	public static final int KEY_FOCUS = KEY_BASE | 0x00001005;
	public static final int KEY_COLOR_EFFECT = KEY_BASE | 0x00001006;
	public static final int KEY_WHITE_BALANCE = KEY_BASE | 0x00001007;
	public static final int KEY_ISO = KEY_BASE | 0x00001008;
	public static final int KEY_FLASH = KEY_BASE | 0x00001009;
	/**
	 * In a default array this marks a slot the item does not have. As a message id it stops the
	 * listener call.
	 */
	public static final int INVALID_VALUE = Integer.MIN_VALUE;
	public static final int KEY_ARC_VIDEO_RESOLUTION = KEY_BASE | 0x00001023;
	public static final int KEY_QUICK_MOTION = KEY_BASE | 0x00001024;
	public static final int KEY_VIDEO_WITH_AUDIO = KEY_BASE | 0x00001025;
	public static final int KEY_CONTINUE_FOCUS = KEY_BASE | 0x00001026;
	public static final int KEY_TOUCH_FOCUS = KEY_BASE | 0x00001027;
	public static final int TOUCH_FOCUS_NONE = 0x00000000;
	public static final int KEY_GASE = KEY_BASE | 0x00001029;
	public static final int KEY_FACE_RECOGNIZE = KEY_BASE | 0x00001030;
	public static final int KEY_ANTISHAKING = KEY_BASE | 0x00001031;
	
	public static final int KEY_HDR = KEY_BASE | 0x00002001;
	public static final int KEY_BURST = KEY_BASE | 0x00002002;
	public static final int KEY_SMILE = KEY_BASE | 0x00002003;
	
	//sharefile name
	private static final String CURRENT_MODE_PREF = "current_mode";
	public static final int KEY_RED_EYE_REMOVE = KEY_BASE | 0x0000100A;
	public static final int KEY_IMAGE_QUALITY = KEY_BASE | 0x0000100B;
	public static final int KEY_SHARPNESS = KEY_BASE | 0x0000100C;
	public static final int KEY_CONTRAST = KEY_BASE | 0x0000100D;
	public static final int KEY_SATURATION = KEY_BASE | 0x0000100E;
	public static final int KEY_ANTIBANDING = KEY_BASE | 0x0000100F;
	public static final int KEY_EXPOSURE = KEY_BASE | 0x00001010;
	public static final int KEY_SELF_TIMER = KEY_BASE | 0x00001011;
	public static final int KEY_GPS = KEY_BASE | 0x00001012;
	public static final int GPS_NONE = 0x00000000;
	public static final int KEY_GRID_VIEW= KEY_BASE | 0x00001013;
	public static final int KEY_REVIEW= KEY_BASE | 0x00001014;
	  public static final int KEY_DLIGHTING= KEY_BASE | 0x00001015;
	  public static final int KEY_FUNSCENE_INDEX = KEY_BASE | 0x00001016;
	  public static final int KEY_3D_SCENE_INDEX = KEY_BASE | 0x00001017;
	  public static final int KEY_DETECT_SCENE = KEY_BASE | 0x00001018;
	  public static final int KEY_DETECT_FR= KEY_BASE | 0x00001019;
	  public static final int KEY_BLINK_DETECT= KEY_BASE | 0x00001020;
	  public static final int KEY_AUTO_EXPOSURE= KEY_BASE | 0x0000102A;
	  public static final int KEY_SELECTABLE_ZONE_AF= KEY_BASE | 0x0000102B;
	  public static final int KEY_SHUTTER_SOUND= KEY_BASE | 0x0000102C;
	  public static final int KEY_FACE_DETECTION= KEY_BASE | 0x0000102D;
	  public static final int KEY_WAVELET_NOISE= KEY_BASE | 0x0000102E;
	  public static final int KEY_ZSL= KEY_BASE | 0x0000102F;

	  public static final int KEY_VIDEO_PROFILE = KEY_BASE | 0x00001021;
	  public static final int KEY_QM_VIDEO_PROFILE = KEY_BASE | 0x00001022;

	  public static final int MAX_int_VALUE = Integer.MAX_VALUE;
	  /**
	   * This value is one below Integer.MAX_VALUE, so setAppDefaultValues can store it, while a
	   * boxed Integer.MAX_VALUE there means leave the slot alone. The size getters return it as a
	   * plain Integer instead of converting it to MSize.
	   */
	  public static final int MAX_VALID_VALUE = Integer.MAX_VALUE - 1;

	    //SharedPreferences keys
	    private static final String ISO_PREF = "iso";
	    /**
	     * These strings are used either alone, for the app-wide fields, or after a slot prefix,
	     * for items. Changing one makes loadConfig miss values that were saved under the old
	     * string.
	     */
	    private static final String FLASH_PREF = "flash";
	    private static final String RED_EYE_REMOVE_PREF = "red_eye_remove";
	    private static final String IMAGE_QUALITY_PREF = "image_quality";
	    private static final String SHARPNESS_PREF = "sharpness";
	    private static final String CONTRAST_PREF = "contrast";
	    private static final String SATURATION_PREF = "saturation";
	    private static final String ANTIBANDING_PREF = "antibanding";
	    private static final String EXPOSURE_PREF = "exposure";
	    private static final String SELF_TIMER_PREF = "self_timer";
	    private static final String GPS_PREF = "gps";
	    private static final String GRID_VIEW_PREF = "grid_view";
	    private static final String REVIEW_PREF = "review";
	    private static final String SILENCE_CAPTURE_PREF = "slience_capture";
	    private static final String SHOT_MODE_PREF = "shot_mode";
	    private static final String SWAP_CAMERA_PREF = "swap_camera";
	    private static final String PREVIEW_SIZE_PREF = "preview_size";
	    private static final String IMAGE_SIZE_PREF = "image_size";
	    private static final String ZOOM_PREF = "zoom";
	    private static final String SCENE_PREF = "scene";
	    private static final String FOCUS_PREF = "focus";
	    private static final String COLOR_EFFECT_PREF = "color_effect";
	    private static final String WHITE_BALANCE_PREF = "white_balance";
	    private static final String VIDEO_PROFILE_PREF = "video_profile";
	    private static final String QM_VIDEO_PROFILE_PREF = "qm_video_profile";
	    private static final String ARC_VIDEO_RESOLUTION_PREF = "arc_video_resolution";
	    private static final String QUICK_MOTION_PREF = "quick_motion";
	    private static final String VIDEO_WITH_AUDIO_PREF = "video_with_audio";
	    private static final String CONTINUE_FOCUS_PREF = "continue_focus";
		private static final String TOUCH_FOCUS_PREF = "touch_focus";
		private static final String GASE_PREF = "gase";
		private static final String FACE_RECOGNIZE_PREF = "face_recognize";
		private static final String ANTISHAKING_PREF = "antishaking";
		private static final String HDR_PREF = "hdr";
		private static final String BURST_PREF = "burst";
		private static final String DLIGHTING_PREF = "dlighting";
		private static final String FUNSCENE_INDEX_PREF = "funscene_index";
		private static final String SCENE_3D_INDEX_PREF = "3dscene_index";
		private static final String DETECT_SCENE_PREF = "detect_scene";
		private static final String DETECT_FR_PREF = "detect_fr";
		private static final String BLINK_DETECT_PREF= "blink_detect";
		private static final String AUTO_EXPOSURE_PREF= "auto_exposure";
		private static final String SELECTABLE_ZONE_AF_PREF= "selectable_zone_af";
		private static final String SHUTTER_SOUND_PREF= "shutter_sound";
		private static final String FACE_DETECTION_PREF= "face_detection";
		private static final String WAVELET_NOISE_REDUCTION_PREF= "wavelet_noise_reduction";
		/**
		 * This is the only upper-case name in the list; SharedPreferences keys are case-sensitive,
		 * so the stored key keeps this exact case.
		 */
		private static final String ZSL_PREF= "ZSL";
		private static final String SMILE_PREF = "smile";
		
	/**
	 * Used as the index of the first cached size in getDefaultSize and as a focus value in
	 * supportsDefaultFocus.
	 */
	public static final int VALUE_ZERO = 0;
	
	//flag definitions
	//properties
	public static final int FEATURE_BIT_PREVIEW = 0x1000;
	public static final int FEATURE_BIT_CAPTURE = 0x2000;
	public static final int FEATURE_BIT_RECORD = 0x4000;
	public static final int FEATURE_BIT_FOCUS = 0x8000;
	public static final int FEATURE_MASK_COMBINED = 0x1600;
	
	//limitations
	public static final int SIZE_LIMIT_LOW = 12800;
	public static final int SIZE_LIMIT_MID = 12801;
	public static final int SIZE_LIMIT_HIGH = 12802;
	
	public static final int SCENE_CODE_AUTO = 0x01001;
	public static final int SCENE_CODE_MANUAL = 0x01002;
	public static final int SCENE_CODE_NIGHT = 0x02001;
	
	//states
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	
	public static final int STATE_IDLE = 0; 
	public static final int STATE_BUSY = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_UNKNOWN = -1;
	
	//types
	public static final int TYPE_NONE = 0;
	public static final int TYPE_FRONT = 1;
	public static final int TYPE_BACK = 2;
	public static final int TYPE_EXTERNAL = 3;
	
	//each default array holds: camera, camcorder, secondary camera, secondary camcorder
	
	//shot mode defaults
	private static int[]FLAG_PAIR_DEFAULTS = new int[]{
		0x00010001, 0x00020001,
		0x00010001, 0x00020001
	};

	//preview size defaults
	private static int[]PREVIEW_LIMIT_DEFAULTS = new int[]{
		MathUtils.sizeToInt(EngineGlobalDefine.CamResDef.SIZE_640X480), MathUtils.sizeToInt(EngineGlobalDefine.CamResDef.SIZE_640X480),
		MathUtils.sizeToInt(EngineGlobalDefine.CamResDef.SIZE_640X480), MathUtils.sizeToInt(EngineGlobalDefine.CamResDef.SIZE_640X480)
	};
	
	//image size defaults
	private static int[]MAX_RANGE_DEFAULTS = new int[]{
		MAX_VALID_VALUE, INVALID_VALUE,
		MAX_VALID_VALUE, INVALID_VALUE
	};
	
	//zoom defaults
	private static int[]PREVIOUS_VALUES_PRIMARY = new int[]{
		0, 0, 0, 0
	};
	
	//scene defaults
	private static int[]PREVIOUS_VALUES_SECONDARY = new int[]{
		0, 0, 0, 0
	};
	
	//focus defaults
	private static int[]ISO_RANGE = new int[]{
		0, INVALID_VALUE, INVALID_VALUE, INVALID_VALUE
	}; 
	//color effect defaults
	private static int[]FLASH_RANGE = new int[]{
		0, 0, 0, 0
	};
	
	//white balance defaults
	private static int[]SCENE_RANGE = new int[]{
		0, 0, 0, 0
	};
	
	//iso defaults
	private static int[]DEFAULT_SIZE_RANGE = new int[]{
		MAX_VALID_VALUE, INVALID_VALUE, MAX_VALID_VALUE, INVALID_VALUE
	}; 
	
	//flash defaults
	private static int[]EXPOSURE_STEP_RANGE = new int[]{
		1, 1, INVALID_VALUE, INVALID_VALUE
	};
	
	//red eye remove defaults
	private static int[]FOCUS_RANGE = new int[]{
		0, INVALID_VALUE, INVALID_VALUE, INVALID_VALUE
	}; 
	//image quality, sharpness, contrast, saturation defaults
	private static int[]SHARPNESS_RANGE = new int[]{2, INVALID_VALUE, 2, INVALID_VALUE}; 
	/**
	 * All four entries are 10, so the item in row 14 of CONFIG_DEFAULT_VALUES starts at 10 in
	 * every slot. Its persisted flag is false, so it returns to these values after a restart.
	 */
	private static int[]CONTRAST_RANGE = new int[]{10, 10, 10, 10}; 
	/**
	 * Row 15 of the default table; all four slots start at 5.
	 */
	private static int[]SATURATION_RANGE = new int[]{5, 5, 5, 5}; 
	/**
	 * Row 16 of the default table; all four slots start at 4.
	 */
	private static int[]ANTIBANDING_RANGE = new int[]{4, 4, 4, 4}; 
	
	//antibanding defaults
	private static int[]ZOOM_RANGE_PRIMARY = new int[]{
		0, 0, 0, 0
	}; 
	
	//exposure defaults
	private static int[]ZOOM_RANGE_SECONDARY = new int[]{
		0, 0, 0, 0
	};

	/**
	 * Feeds row 21, the self-timer item. The INVALID_VALUE entries at positions 1 and 3 are the
	 * two secondary-mode slots, so in that mode writes are refused and getConfigResult reports the
	 * item unsupported.
	 */
	private static int[]SELF_TIMER_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * Row 22, grid view: present in normal mode for both cameras and absent in secondary mode.
	 */
	private static int[]GRID_VIEW_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * All four slots start at 1. The item is persisted, so loadConfig may replace these with
	 * stored values.
	 */
	private static int[]REVIEW_RANGE = new int[]{
		1, 1, 1, 1
	};
	
	private static int[]DLIGHTING_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * Only position 0, the primary camera in normal mode, exists. In the other three slots the
	 * item reads INVALID_VALUE and is never saved or reset.
	 */
	private static int[]DETECT_SCENE_RANGE = new int[]{
		0, INVALID_VALUE, INVALID_VALUE, INVALID_VALUE
	};
	
	private static int[]DETECT_FR_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * Same single-slot pattern as DETECT_SCENE_RANGE, for the blink-detect item in row 12.
	 */
	private static int[]BLINK_RANGE = new int[]{
		0, INVALID_VALUE, INVALID_VALUE, INVALID_VALUE
	};
	
	private static int[]AUTO_EXPOSURE_RANGE = new int[]{
		0, 0, 0, 0
	};
	
	private static int[]SELECTABLE_ZONE_RANGE = new int[]{
		0, 0, 0, 0
	};
	
	private static int[]SHUTTER_SOUND_RANGE = new int[]{
		1, INVALID_VALUE, 1, INVALID_VALUE
	};
	
	/**
	 * In normal mode the primary camera starts at 1 and the other camera at 0. Neither camcorder
	 * slot exists.
	 */
	private static int[]FACE_DETECTION_RANGE = new int[]{
		1, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]WAVELET_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]ZSL_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * This is the reverse of the photo items: only the secondary-mode slots, at positions 1 and 3,
	 * exist, and both start at MAX_VALID_VALUE.
	 */
	private static int[]VIDEO_PROFILE_RANGE = new int[]{
		INVALID_VALUE, MAX_VALID_VALUE, INVALID_VALUE, MAX_VALID_VALUE
	};
	
	private static int[]QM_VIDEO_PROFILE_RANGE = new int[]{
		INVALID_VALUE, MAX_VALID_VALUE, INVALID_VALUE, MAX_VALID_VALUE
	};
	
	private static int[]ARC_RESOLUTION_RANGE = new int[]{
		INVALID_VALUE, MAX_VALID_VALUE, INVALID_VALUE, MAX_VALID_VALUE
	};
	
	/**
	 * Only the secondary-mode slots exist, and both start at 1000.
	 */
	private static int[]QUICK_MOTION_RANGE = new int[]{
		INVALID_VALUE, 1000, INVALID_VALUE, 1000
	};
	
	/**
	 * Only the secondary-mode slots exist, and both start at 1.
	 */
	private static int[]VIDEO_WITH_AUDIO_RANGE = new int[]{
		INVALID_VALUE, 1, INVALID_VALUE, 1
	};
	
	private static int[]CONTINUE_FOCUS_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]GASE_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	//face recognize
	private static int[]FACE_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]ANTISHAKE_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]HDR_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]BURST_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	private static int[]SMILE_RANGE = new int[]{
		0, INVALID_VALUE, 0, INVALID_VALUE
	};
	
	/**
	 * resetConfig puts currentZoomIndex and currentFocusIndex back to these values.
	 */
	private static int INITIAL_ZOOM_INDEX = 0;
	/**
	 * Like INITIAL_ZOOM_INDEX, this is the value resetConfig restores for currentFocusIndex.
	 */
	private static int INITIAL_FOCUS_INDEX = 0;

	/**
	 * Sets the order of the table. Entry i lines up with CONFIG_ITEM_NAMES[i],
	 * CONFIG_MESSAGE_IDS[i], CONFIG_PERSISTED_FLAGS[i] and CONFIG_DEFAULT_VALUES[4*i] to [4*i+3],
	 * so adding or moving an item means editing all five arrays at the same position. Its length,
	 * 42, sets the table size in initConfig.
	 */
	private static final int[]CONFIG_KEYS = new int[]{
		/**************preview_size, image_size, video_profile, shot_mode************/
		KEY_PREVIEW_SIZE, KEY_IMAGE_SIZE, KEY_VIDEO_PROFILE, KEY_SHOT_MODE, 
		/**************zoom, scene, photo_focus, color effect, white balance*********/
		KEY_ZOOM, KEY_SCENE, KEY_FOCUS, KEY_COLOR_EFFECT, KEY_WHITE_BALANCE, 
		/**************iso, flash, red eye remove, blink detect, quality*************/
		KEY_ISO, KEY_FLASH, KEY_RED_EYE_REMOVE, KEY_BLINK_DETECT, KEY_IMAGE_QUALITY, 
		/**************sharpness, contrast, saturation, antibanding******************/
		KEY_SHARPNESS, KEY_CONTRAST, KEY_SATURATION, KEY_ANTIBANDING, 
		/**************exposure, auto exposure, selectable zone af, self timer*******/
		KEY_EXPOSURE, KEY_AUTO_EXPOSURE, KEY_SELECTABLE_ZONE_AF, KEY_SELF_TIMER, 
		/**************grid view, review, dlighting**********************************/
		KEY_GRID_VIEW, KEY_REVIEW, KEY_DLIGHTING,
		/**************detect_scene, detect face, shutter sound, ZSL*****************/
		KEY_DETECT_SCENE, KEY_DETECT_FR, KEY_SHUTTER_SOUND, KEY_ZSL,
		KEY_FACE_DETECTION, KEY_WAVELET_NOISE,
		/**************qm_video_profile, video with audio, continue focus, quick motion******/
		KEY_QM_VIDEO_PROFILE,
		KEY_VIDEO_WITH_AUDIO, KEY_CONTINUE_FOCUS,KEY_QUICK_MOTION,
		/**************arc_video_resolution, gase******************/
		KEY_ARC_VIDEO_RESOLUTION,KEY_GASE,
		/**************face_recognize, anti_shaking*********************************/
		KEY_FACE_RECOGNIZE, KEY_ANTISHAKING,
		/**************hdr, burst, smile*********************************/
		KEY_HDR, KEY_BURST, KEY_SMILE
	};
	
	/**
	 * Name i builds the preference keys of item i. The trailing comma after the last entry adds no
	 * element.
	 */
	private static final String []CONFIG_ITEM_NAMES = new String[]{
		/**************preview_size, image_size, video_profile, shot_mode************/
		ConfigMgr.PREVIEW_SIZE_PREF, ConfigMgr.IMAGE_SIZE_PREF, ConfigMgr.VIDEO_PROFILE_PREF, ConfigMgr.SHOT_MODE_PREF,
		/**************zoom, scene, photo_focus****************************************/
		ConfigMgr.ZOOM_PREF, ConfigMgr.SCENE_PREF, ConfigMgr.FOCUS_PREF, 
		/**************color effect, white balance, iso, flash, red eye removal, blink detect********/
		ConfigMgr.COLOR_EFFECT_PREF, ConfigMgr.WHITE_BALANCE_PREF, ConfigMgr.ISO_PREF, ConfigMgr.FLASH_PREF, ConfigMgr.RED_EYE_REMOVE_PREF, ConfigMgr.BLINK_DETECT_PREF,
		/**************image quality, sharpness, contrast, saturation*******************************/
		ConfigMgr.IMAGE_QUALITY_PREF, ConfigMgr.SHARPNESS_PREF, ConfigMgr.CONTRAST_PREF, ConfigMgr.SATURATION_PREF, 
		/**************antibanding, exposure, auto exposure, selectable zone af*********************/
		ConfigMgr.ANTIBANDING_PREF, ConfigMgr.EXPOSURE_PREF, ConfigMgr.AUTO_EXPOSURE_PREF, ConfigMgr.SELECTABLE_ZONE_AF_PREF, 
		/**************self timer, grid view, review, dlighting*************************************/
		ConfigMgr.SELF_TIMER_PREF, ConfigMgr.GRID_VIEW_PREF, ConfigMgr.REVIEW_PREF, ConfigMgr.DLIGHTING_PREF, 
		/**************detect_scene, detect_fr, shutter sound, ZSL*************************************/
		ConfigMgr.DETECT_SCENE_PREF, ConfigMgr.DETECT_FR_PREF,ConfigMgr.SHUTTER_SOUND_PREF, ConfigMgr.ZSL_PREF,
		/*************face detection, noise reduction, qm_video_profile, video with audio, continue focus*/
		ConfigMgr.FACE_DETECTION_PREF, ConfigMgr.WAVELET_NOISE_REDUCTION_PREF,ConfigMgr.QM_VIDEO_PROFILE_PREF, 
		ConfigMgr.VIDEO_WITH_AUDIO_PREF, ConfigMgr.CONTINUE_FOCUS_PREF,
		/************quick motion, arc video resolution, gase, face recognize, anti-shaking**********/
		ConfigMgr.QUICK_MOTION_PREF, ConfigMgr.ARC_VIDEO_RESOLUTION_PREF, ConfigMgr.GASE_PREF,
		ConfigMgr.FACE_RECOGNIZE_PREF, ConfigMgr.ANTISHAKING_PREF,
		/*************hdr, burst, smile***************************************************************/
		ConfigMgr.HDR_PREF, ConfigMgr.BURST_PREF, ConfigMgr.SMILE_PREF,
	};
	
	/**
	 * INVALID_VALUE means changes to that item never reach the listener. Video profile, qm video
	 * profile and arc video resolution share one id, so the listener gets the same id when any of
	 * the three changes.
	 */
	private static final int []CONFIG_MESSAGE_IDS = new int[]{
		/**************preview_size, image_size, video_profile, shot_mode************/
		INVALID_VALUE, 117901313, 117901360, INVALID_VALUE,
		/**************zoom, scene, photo_focus****************************************/
		117901393, 117901397, 117901316, 
		/**************color effect, white balance, iso, flash, red eye removal, blink detect********/
		117901395, 117901394, 117901315, 117901396, 117901322, 117901326,
		/**************image quality, sharpness, contrast, saturation*******************************/
		117901314, 117901399, 117901400, INVALID_VALUE,
		/**************antibanding, exposure, auto exposure, selectable zone af*********************/
		117901401, 117901398, 117901327, 117901328,
		/**************self timer, grid view, review, dlighting*************************************/
		INVALID_VALUE, 117901319, INVALID_VALUE, 117901320,
		/**************detect_scene, detect_fr, shutter sound, ZSL*************************************/
		117901321, 117901323, 117901324, 117901408,
		/*************face detection, noise reduction, qm_video profile, video with audio, continue focus*/
		117901409, 117901410, 117901360, 117901361, INVALID_VALUE,
		/************quick motion, arc video resolution, gase, face recognize, anti-shaking**********/
		117901362, 117901360, 117901331, 117901332, 117901333,
		/*************hdr, burst, smile***************************************************************/
		INVALID_VALUE, INVALID_VALUE, INVALID_VALUE
	};
	
	//whether the item should be persisted
	private static final boolean []CONFIG_PERSISTED_FLAGS = new boolean[]{
		/**************preview_size, image_size, video_profile, shot_mode************/
		false, true, true, true,
		/**************zoom, scene, photo_focus****************************************/
		false, false, false, 
		/**************color effect, white balance, iso, flash, red eye removal, blink detect********/
		true, true, true, true, true, true,
		/**************image quality, sharpness, contrast, saturation*******************************/
		true, false, false, false,
		/**************antibanding, exposure, auto exposure, selectable zone af*********************/
		false, false, false, false,
		/**************self timer, grid view, review, dlighting*************************************/
		false, false, true, true,
		/**************detect_scene, detect_fr, shutter sound, ZSL*************************************/
		false, true, false, false,
		/*************face detection, noise reduction, qm_video profile, video with audio, continue focus*/
		false, false, true, true, true,
		/************quick motion, arc video resolution, gase, face recognize, anti-shaking**********/
		true, true, true, true, true,
		/*************hdr, burst, smile***************************************************************/
		false, false, false,
		//spare entry
		false
	};
	
	//four default values per item, in the order of CONFIG_KEYS
	private static final int[]CONFIG_DEFAULT_VALUES = new int[]{
		PREVIEW_LIMIT_DEFAULTS[0], PREVIEW_LIMIT_DEFAULTS[1], PREVIEW_LIMIT_DEFAULTS[2], PREVIEW_LIMIT_DEFAULTS[3],
		MAX_RANGE_DEFAULTS[0], MAX_RANGE_DEFAULTS[1], MAX_RANGE_DEFAULTS[2], MAX_RANGE_DEFAULTS[3],
		VIDEO_PROFILE_RANGE[0], VIDEO_PROFILE_RANGE[1], VIDEO_PROFILE_RANGE[2], VIDEO_PROFILE_RANGE[3],
		FLAG_PAIR_DEFAULTS[0], FLAG_PAIR_DEFAULTS[1], FLAG_PAIR_DEFAULTS[2], FLAG_PAIR_DEFAULTS[3],
		PREVIOUS_VALUES_PRIMARY[0], PREVIOUS_VALUES_PRIMARY[1], PREVIOUS_VALUES_PRIMARY[2], PREVIOUS_VALUES_PRIMARY[3],
		PREVIOUS_VALUES_SECONDARY[0], PREVIOUS_VALUES_SECONDARY[1], PREVIOUS_VALUES_SECONDARY[2], PREVIOUS_VALUES_SECONDARY[3],
		ISO_RANGE[0], ISO_RANGE[1], ISO_RANGE[2], ISO_RANGE[3],
		FLASH_RANGE[0], FLASH_RANGE[1], FLASH_RANGE[2], FLASH_RANGE[3],
		SCENE_RANGE[0], SCENE_RANGE[1], SCENE_RANGE[2], SCENE_RANGE[3],
		DEFAULT_SIZE_RANGE[0], DEFAULT_SIZE_RANGE[1], DEFAULT_SIZE_RANGE[2], DEFAULT_SIZE_RANGE[3],
		EXPOSURE_STEP_RANGE[0], EXPOSURE_STEP_RANGE[1], EXPOSURE_STEP_RANGE[2], EXPOSURE_STEP_RANGE[3],
		FOCUS_RANGE[0], FOCUS_RANGE[1], FOCUS_RANGE[2], FOCUS_RANGE[3],
		BLINK_RANGE[0], BLINK_RANGE[1], BLINK_RANGE[2], BLINK_RANGE[3],
		SHARPNESS_RANGE[0], SHARPNESS_RANGE[1], SHARPNESS_RANGE[2], SHARPNESS_RANGE[3],
		CONTRAST_RANGE[0], CONTRAST_RANGE[1], CONTRAST_RANGE[2], CONTRAST_RANGE[3],
		SATURATION_RANGE[0], SATURATION_RANGE[1], SATURATION_RANGE[2], SATURATION_RANGE[3],
		ANTIBANDING_RANGE[0], ANTIBANDING_RANGE[1], ANTIBANDING_RANGE[2], ANTIBANDING_RANGE[3],
		ZOOM_RANGE_PRIMARY[0], ZOOM_RANGE_PRIMARY[1], ZOOM_RANGE_PRIMARY[2], ZOOM_RANGE_PRIMARY[3],
		ZOOM_RANGE_SECONDARY[0], ZOOM_RANGE_SECONDARY[1], ZOOM_RANGE_SECONDARY[2], ZOOM_RANGE_SECONDARY[3],
		AUTO_EXPOSURE_RANGE[0], AUTO_EXPOSURE_RANGE[1], AUTO_EXPOSURE_RANGE[2], AUTO_EXPOSURE_RANGE[3],
		SELECTABLE_ZONE_RANGE[0], SELECTABLE_ZONE_RANGE[1], SELECTABLE_ZONE_RANGE[2], SELECTABLE_ZONE_RANGE[3],
		SELF_TIMER_RANGE[0], SELF_TIMER_RANGE[1], SELF_TIMER_RANGE[2], SELF_TIMER_RANGE[3],
		GRID_VIEW_RANGE[0], GRID_VIEW_RANGE[1], GRID_VIEW_RANGE[2], GRID_VIEW_RANGE[3],
		REVIEW_RANGE[0], REVIEW_RANGE[1], REVIEW_RANGE[2], REVIEW_RANGE[3],
		DLIGHTING_RANGE[0], DLIGHTING_RANGE[1], DLIGHTING_RANGE[2], DLIGHTING_RANGE[3],
		DETECT_SCENE_RANGE[0], DETECT_SCENE_RANGE[1], DETECT_SCENE_RANGE[2], DETECT_SCENE_RANGE[3],
		DETECT_FR_RANGE[0], DETECT_FR_RANGE[1], DETECT_FR_RANGE[2], DETECT_FR_RANGE[3],
		SHUTTER_SOUND_RANGE[0], SHUTTER_SOUND_RANGE[1], SHUTTER_SOUND_RANGE[2], SHUTTER_SOUND_RANGE[3],
		ZSL_RANGE[0], ZSL_RANGE[1], ZSL_RANGE[2], ZSL_RANGE[3],
		FACE_DETECTION_RANGE[0], FACE_DETECTION_RANGE[1], FACE_DETECTION_RANGE[2], FACE_DETECTION_RANGE[3],
		WAVELET_RANGE[0], WAVELET_RANGE[1], WAVELET_RANGE[2], WAVELET_RANGE[3],
		QM_VIDEO_PROFILE_RANGE[0], QM_VIDEO_PROFILE_RANGE[1], QM_VIDEO_PROFILE_RANGE[2], QM_VIDEO_PROFILE_RANGE[3],
		VIDEO_WITH_AUDIO_RANGE[0], VIDEO_WITH_AUDIO_RANGE[1], VIDEO_WITH_AUDIO_RANGE[2], VIDEO_WITH_AUDIO_RANGE[3],
		CONTINUE_FOCUS_RANGE[0], CONTINUE_FOCUS_RANGE[1], CONTINUE_FOCUS_RANGE[2], CONTINUE_FOCUS_RANGE[3],
		QUICK_MOTION_RANGE[0], QUICK_MOTION_RANGE[1], QUICK_MOTION_RANGE[2], QUICK_MOTION_RANGE[3],
		ARC_RESOLUTION_RANGE[0], ARC_RESOLUTION_RANGE[1], ARC_RESOLUTION_RANGE[2], ARC_RESOLUTION_RANGE[3],
		GASE_RANGE[0], GASE_RANGE[1], GASE_RANGE[2], GASE_RANGE[3],
		FACE_RANGE[0], FACE_RANGE[1], FACE_RANGE[2], FACE_RANGE[3],
		ANTISHAKE_RANGE[0], ANTISHAKE_RANGE[1], ANTISHAKE_RANGE[2], ANTISHAKE_RANGE[3],
		HDR_RANGE[0], HDR_RANGE[1], HDR_RANGE[2], HDR_RANGE[3],
		BURST_RANGE[0], BURST_RANGE[1], BURST_RANGE[2], BURST_RANGE[3],
		SMILE_RANGE[0], SMILE_RANGE[1], SMILE_RANGE[2], SMILE_RANGE[3]
	};
	
	/**
	 * Size lists cached by ensureSizes, one per key and camera group. Each stays null until
	 * ensureSizes runs for that key while that camera is selected.
	 */
	private MSize[]PREVIEW_SIZES_PRIMARY;
	private MSize[]PREVIEW_SIZES_SECONDARY;
	
	private MSize[]IMAGE_SIZES_PRIMARY;
	private MSize[]IMAGE_SIZES_SECONDARY;
	private MSize[]VIDEO_SIZES_PRIMARY;
	private MSize[]VIDEO_SIZES_SECONDARY;
		
    /**
     * There is one prefix per slot, joined to the item name with no separator. The stored default
     * uses the same key plus DEFAULT_SUFFIX, so saveConfig writes two keys per slot:
     * PACKAGE_PREFIX then image_size, and that string followed by _def.
     */
    private final String PACKAGE_PREFIX = "com.arcsoft.camera";
    private final String SECONDARY_PACKAGE_PREFIX = "com.arcsoft.camera.secondary";
    private final String CAMCORDER_PACKAGE_PREFIX = "com.arcsoft.camcorder";
    private final String SECONDARY_CAMCORDER_PREFIX = "com.arcsoft.camcorder.secondary";
    private final String DEFAULT_SUFFIX = "_def";
	
	/**
	 * App-wide state kept outside the item table. getConfigObject reads these fields and
	 * applyConfigValue writes them.
	 */
	private boolean appBusy = DEFAULT_APP_BUSY;
	private boolean previewFlag = DEFAULT_PREVIEW_FLAG;
	private boolean captureFlag = DEFAULT_CAPTURE_FLAG;
	private boolean recordFlag = DEFAULT_RECORD_FLAG;
	private int currentMode = MODE_NONE;
	private boolean silenceCapture = DEFAULT_SILENT_CAPTURE;
	private int photoCount = PHOTO_COUNT_NONE;
	/**
	 * Picks the primary (0) or other slots in every read and write of the table, in the size
	 * caches and in the supported-value maps.
	 */
	private int cameraId = CAMERA_ID_BACK;
	private int gpsValue = GPS_NONE;
	/**
	 * KEY_FUNSCENE_INDEX reads and writes currentZoomIndex, and KEY_3D_SCENE_INDEX reads and
	 * writes currentFocusIndex.
	 */
	private int currentZoomIndex = INITIAL_ZOOM_INDEX;
	private int currentFocusIndex = INITIAL_FOCUS_INDEX;
	private int touchFocus = TOUCH_FOCUS_NONE;
	/**
	 * setSupportedValues and getSupportedValues use cameraSizeOverrides when cameraId is 0 and
	 * camcorderSizeOverrides otherwise, so the choice follows the camera, not the mode.
	 */
	private LinkedHashMap<Integer, int[]>cameraSizeOverrides = new LinkedHashMap<Integer, int[]>();
	private LinkedHashMap<Integer, int[]>camcorderSizeOverrides = new LinkedHashMap<Integer, int[]>();
	
	/**
	 * The table is built at once, so reads work before loadConfig; stored values arrive only when
	 * loadConfig is called.
	 */
	public ConfigMgr(Context context){
		initConfig(context);
	}
	
	/**
	 * Rebuilds every item from the static arrays, so a second call discards values set or loaded
	 * earlier. The app-state fields, size caches, supported-value maps and listener are left
	 * unchanged.
	 */
	public void initConfig(Context context){
		LogUtils.log(4, LOG_TAG + "init <----");
		if(null == PREFERENCES){
			PREFERENCES = PreferenceManager.getDefaultSharedPreferences(context);
		}
		int itemCount = CONFIG_KEYS.length; 
		CONFIG_ITEMS = new MConfigItem[itemCount];
		LogUtils.log(4, LOG_TAG + "iCount = " + itemCount);
		for(int i = 0; i < itemCount; i++){
			LogUtils.log(4, LOG_TAG + " itemCount " + itemCount + " i " + i);
			MConfigItem item = new MConfigItem();
			item.key = CONFIG_KEYS[i];
			item.name = CONFIG_ITEM_NAMES[i];
			item.persisted = CONFIG_PERSISTED_FLAGS[i];
			item.messageId = CONFIG_MESSAGE_IDS[i];
			// Reads row i of the flat default array. For i = 3, the shot-mode item, this reads
			// indexes 12 to 15, giving both camera slots 0x00010001 and both camcorder slots
			// 0x00020001.
			item.value = new MConfigValue(
					CONFIG_DEFAULT_VALUES[4 * i], 
					CONFIG_DEFAULT_VALUES[4 * i + 1],
					CONFIG_DEFAULT_VALUES[4 * i + 2],
					CONFIG_DEFAULT_VALUES[4 * i + 3]);
			CONFIG_ITEMS[i] = item;
		}
		LogUtils.log(4, LOG_TAG + "init ---->");
	}
	
	public void setListener(OnConfigChangedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Writes the slot picked by the present camera and mode, and notifies the listener when the
	 * value changed and the item has a message id. The value must match the cast in the key's case
	 * (Boolean, Integer, or MSize or Integer for the size keys), or a ClassCastException is
	 * thrown.
	 */
	public void setConfigValue(int key, Object value){
		applyConfigValue(key, value, true);
	}

	/**
	 * Returns null when getConfigObject has nothing for the key, which covers every key outside
	 * its switch. App-state keys are always reported as supported; table keys need an enabled item
	 * and a current value other than INVALID_VALUE.
	 */
	public MConfigResult getConfigResult(int key){
		MConfigResult result = new MConfigResult();
		result.value = getConfigObject(key);
		if(null == result.value){
			result = null;
		}else{
			switch(key){
			case KEY_APP_BUSY:
			case KEY_PREVIEW_FLAG:
			case KEY_CAPTURE_FLAG:
			case KEY_RECORD_FLAG:
			case KEY_CURRENT_MODE:
			case KEY_PHOTO_COUNT:
			case KEY_SILENT_CAPTURE:
			case KEY_GPS:
			case KEY_FUNSCENE_INDEX:
			case KEY_3D_SCENE_INDEX:
				result.supported = true;
				break;
				
			case KEY_CAMERA_ID:
				result.value = this.cameraId;
				result.supported = true;
				break;
			
			case KEY_TOUCH_FOCUS:
				result.value = this.touchFocus;
				result.supported = true;
				break;
			
			default:
				int i = 0;
				// The search always finds a match, because only table keys reach this branch with
				// a non-null value.
				for(; i < CONFIG_ITEMS.length; i++){
					if(key == CONFIG_ITEMS[i].key){
						break;
					}
				}
				// An MSize never equals the boxed INVALID_VALUE, so a size slot holding a real
				// size passes. A size slot holding INVALID_VALUE comes back as an Integer and
				// fails.
				if(CONFIG_ITEMS[i].enabled && !result.value.equals(INVALID_VALUE)){
					result.supported = true;
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Restores current values from defaults, but only in the one slot picked by the present camera
	 * and mode; the other three slots keep their values. With fullReset false the shot-mode item
	 * is skipped.
	 */
	public void resetConfig(boolean fullReset){
		LogUtils.log(4, LOG_TAG + "resetConfig " + fullReset + " <----");
		appBusy = false;
		// Keeps only the mode family bits, so 0x00020007 becomes 0x00020000. isSecondaryMode
		// therefore gives the same answer before and after, and the loop resets that family's
		// slots.
		currentMode = currentMode & 0x000F0000;
		for(int i = 0; i < CONFIG_ITEMS.length; i++){
			if(!fullReset && KEY_SHOT_MODE == CONFIG_ITEMS[i].key){
				continue;
			}
			if(isPrimaryCamera()){
				// A slot whose default is INVALID_VALUE is left alone, so a slot the item does not
				// have never receives a value.
				if(!isSecondaryMode() && Integer.MIN_VALUE != CONFIG_ITEMS[i].value.cameraDefault){
					CONFIG_ITEMS[i].value.cameraValue = CONFIG_ITEMS[i].value.cameraDefault;
				}
				if(isSecondaryMode() && Integer.MIN_VALUE != CONFIG_ITEMS[i].value.camcorderDefault){
					CONFIG_ITEMS[i].value.camcorderValue = CONFIG_ITEMS[i].value.camcorderDefault;
				}
			}else{
				if(!isSecondaryMode() && Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCameraDefault){
					CONFIG_ITEMS[i].value.secondaryCameraValue = CONFIG_ITEMS[i].value.secondaryCameraDefault;
				}
				if(isSecondaryMode() && Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCamcorderDefault){
					CONFIG_ITEMS[i].value.secondaryCamcorderValue = CONFIG_ITEMS[i].value.secondaryCamcorderDefault;
				}
			}
		}

		// The preview, capture and record flags, photo count, camera id and touch focus are not
		// reset here.
		currentZoomIndex = INITIAL_ZOOM_INDEX;
		currentFocusIndex = INITIAL_FOCUS_INDEX;
		// GPS goes through setConfigValue, so the listener hears about it when the value was not
		// already GPS_NONE. In secondary mode gpsValue is kept.
		if(!isSecondaryMode()){
			setConfigValue(KEY_GPS, GPS_NONE);
		}
		LogUtils.log(4, LOG_TAG + "resetConfig " + fullReset + " ---->");
	}
	
	/**
	 * Only changes the supported flag of getConfigResult; reads and writes of the item still work.
	 * An unknown key is ignored.
	 */
	public void setConfigEnabled(int key, boolean enabled){
		int i = 0;
		for(; i < CONFIG_ITEMS.length; i++){
			if(key == CONFIG_ITEMS[i].key){
				break;
			}
		}
		if(i < CONFIG_ITEMS.length){
			CONFIG_ITEMS[i].enabled = enabled;
		}
	}
	
	/**
	 * Returns the default, not the current value, of the present slot. App-state keys give null,
	 * and camera id and touch focus give fixed constants rather than their fields. Size keys give
	 * an MSize unless the default is one of the two sentinels, other table keys give a boxed int,
	 * and unknown keys give null.
	 */
	public Object getConfigValue(int key){
		Object value = null;
		int configValue = INVALID_VALUE;
		switch(key){
		case KEY_APP_BUSY:
		case KEY_PREVIEW_FLAG:
		case KEY_CAPTURE_FLAG:
		case KEY_RECORD_FLAG:
		case KEY_CURRENT_MODE:
		case KEY_PHOTO_COUNT:
		case KEY_SILENT_CAPTURE:
			break;
			
		case KEY_CAMERA_ID:
			// This is the constant 1, whatever cameraId holds.
			value = CAMERA_ID_BACK;
			break;
			
		case KEY_TOUCH_FOCUS:
			value = TOUCH_FOCUS_NONE;
			break;
			
		case KEY_PREVIEW_SIZE:
		case KEY_IMAGE_SIZE:
		case KEY_ARC_VIDEO_RESOLUTION:	
			int i = 0;
			for(; i < CONFIG_ITEMS.length; i++){
				if(key == CONFIG_ITEMS[i].key){
					break;
				}
			}
			configValue = readDefaultValue(CONFIG_ITEMS[i].value);
			// Sentinels come back as Integer so callers can compare them with INVALID_VALUE or
			// MAX_VALID_VALUE.
			if(INVALID_VALUE != configValue && MAX_VALID_VALUE != configValue){
				value = MathUtils.intToSize(configValue);
			}else{
				value = configValue;
			}
			break;
		case KEY_SHOT_MODE:
		case KEY_ZOOM:
		case KEY_SCENE:
		case KEY_FOCUS:
		case KEY_COLOR_EFFECT:
		case KEY_WHITE_BALANCE:
		case KEY_ISO:
		case KEY_FLASH:
		case KEY_RED_EYE_REMOVE:
		case KEY_BLINK_DETECT:
		case KEY_IMAGE_QUALITY:
		case KEY_SHARPNESS:
		case KEY_CONTRAST:
		case KEY_SATURATION:
		case KEY_ANTIBANDING:
		case KEY_EXPOSURE:
		case KEY_AUTO_EXPOSURE:
		case KEY_SELECTABLE_ZONE_AF:
		case KEY_SELF_TIMER:
		case KEY_GRID_VIEW:
		case KEY_REVIEW:
		case KEY_DLIGHTING:
		case KEY_DETECT_SCENE:
		case KEY_DETECT_FR:
		case KEY_SHUTTER_SOUND:
		case KEY_ZSL:
		case KEY_FACE_DETECTION:
		case KEY_WAVELET_NOISE:
		case KEY_VIDEO_PROFILE:
		case KEY_QM_VIDEO_PROFILE:
		case KEY_QUICK_MOTION:
		case KEY_VIDEO_WITH_AUDIO:
		case KEY_CONTINUE_FOCUS:
		case KEY_GASE:
		case KEY_ANTISHAKING:
		case KEY_FACE_RECOGNIZE:
		case KEY_HDR:
		case KEY_BURST:
		case KEY_SMILE:
		{
			int j = 0;
			for(; j < CONFIG_ITEMS.length; j++){
				if(key == CONFIG_ITEMS[j].key){
					break;
				}
			}
			value = readDefaultValue(CONFIG_ITEMS[j].value);
		}
			break;
			
		default:
			break;
		}
		return value;
	}
	
	/**
	 * Sets the default and current value together in each slot of one item. Each argument is
	 * either an MSize, packed with MathUtils.sizeToInt, or an Integer. A null argument throws
	 * NullPointerException when unboxed, and an unknown key changes nothing yet still returns
	 * true. For persisted items, a later loadConfig replaces these defaults.
	 */
	public boolean setAppDefaultValues(int key, Object cameraValue, 
			Object videoValue, Object secCameraValue, Object secVideoValue){
		LogUtils.log(4, LOG_TAG + "setAppModifyDefaultValues <----");
		int cameraVal;
		int videoVal;
		int secCameraVal;
		int secVideoVal;
		if(cameraValue instanceof MSize){
			cameraVal = MathUtils.sizeToInt((MSize)cameraValue);
		}else{
			cameraVal = (Integer)cameraValue;
		}
		if(videoValue instanceof MSize){
			videoVal = MathUtils.sizeToInt((MSize)videoValue);
		}else{
			videoVal = (Integer)videoValue;
		}	
		if(secCameraValue instanceof MSize){
			secCameraVal = MathUtils.sizeToInt((MSize)secCameraValue);
		}else{
			secCameraVal = (Integer)secCameraValue;
		}	
		if(secVideoValue instanceof MSize){
			secVideoVal = MathUtils.sizeToInt((MSize)secVideoValue);
		}else{
			secVideoVal = (Integer)secVideoValue;
		}
		for(int i = 0; i < CONFIG_ITEMS.length; i++){
			// Keys are unique, so at most one item matches; the loop still runs to the end.
			if(key == CONFIG_ITEMS[i].key){
				LogUtils.log(4, LOG_TAG +"key=" +key);
				LogUtils.log(4, LOG_TAG +"cameraDefValue=" +cameraValue +"  videoDefValue"
						+videoValue +"  secCameraDefValue"+secCameraValue+"  secVideoDefValue"+secVideoValue);
				//Integer.MAX_VALUE leaves the value unchanged
				if(!cameraValue.equals(Integer.MAX_VALUE)){
					// The skip test looks at the original argument, so an MSize is always written
					// and only a boxed Integer.MAX_VALUE is skipped.
					CONFIG_ITEMS[i].value.cameraDefault = cameraVal;
					CONFIG_ITEMS[i].value.cameraValue = cameraVal;
				}
				if(!videoValue.equals(Integer.MAX_VALUE)){
					CONFIG_ITEMS[i].value.camcorderDefault = videoVal;
					CONFIG_ITEMS[i].value.camcorderValue = videoVal;
				}		
				if(!secCameraValue.equals(Integer.MAX_VALUE)){
					CONFIG_ITEMS[i].value.secondaryCameraDefault = secCameraVal;
					CONFIG_ITEMS[i].value.secondaryCameraValue = secCameraVal;
				}
				if(!secVideoValue.equals(Integer.MAX_VALUE)){
					CONFIG_ITEMS[i].value.secondaryCamcorderDefault = secVideoVal;
					CONFIG_ITEMS[i].value.secondaryCamcorderValue = secVideoVal;
				}
			}
		}	
		LogUtils.log(4, LOG_TAG + "setAppModifyDefaultValues ---->");
		return true;
	}		
	
	/**
	 * Secondary mode means bits 16-19 of currentMode equal 2, as in 0x00020001. Neither 0x00010001
	 * nor 0 is secondary.
	 */
	public boolean isSecondaryMode(){
		return (0x00020000 == (currentMode & 0x000F0000));
	}
	
	/**
	 * Compares the whole mode, so only the exact value 0x00020007 counts. That value is also a
	 * secondary-mode value.
	 */
	public boolean isExternalLaunch(){
		return (0x00020007 == currentMode); 
	}
	
	/**
	 * Only camera id 0 is primary. Any other id, including CAMERA_ID_BACK (1), selects the
	 * secondary-camera slots.
	 */
	public boolean isPrimaryCamera(){
		return cameraId == 0;
	}
	
	/**
	 * Does not change currentMode; it only passes mode to the listener with a fixed message id. It
	 * refuses 0 and the bare family values 0x00010000 and 0x00020000, and without forceUpdate it
	 * also refuses the present mode. Returns true whenever the request passed these tests, even if
	 * no listener is registered.
	 */
	public boolean updateCurrentMode(int mode, boolean forceUpdate){
		boolean updated = false;
		if((forceUpdate || mode != currentMode)
				&& 0 != mode
				&& 0x00010000 != mode
				&& 0x00020000 != mode){
			if(null != listener){
				listener.onConfigChanged(117901440, mode);
			}
			updated = true;
		}
		return updated;
	}
	
	/**
	 * This copies a shot-mode default into currentMode, choosing the field by the present camera
	 * and mode. The default of the present mode family is taken, so isSecondaryMode() keeps its answer.
	 * The method always returns 0.
	 */
	public int syncCurrentMode(){
		// Shot mode sits at index 3 of the table, so the search stops inside the array.
		int i = 0;
		for(; i < CONFIG_ITEMS.length; i++){
			if(KEY_SHOT_MODE == CONFIG_ITEMS[i].key){
				break;
			}
		}
		if(isPrimaryCamera()){
			if(isSecondaryMode()){
				currentMode = CONFIG_ITEMS[i].value.camcorderDefault;
			}else{
				currentMode = CONFIG_ITEMS[i].value.cameraDefault;
			}
		}else{
			if(isSecondaryMode()){
				currentMode = CONFIG_ITEMS[i].value.secondaryCamcorderDefault;
			}else{
				currentMode = CONFIG_ITEMS[i].value.secondaryCameraDefault;
			}
		}
		return 0;
	}
	
	/**
	 * For each persisted item, writes the current value and default of every slot whose in-memory
	 * default is not INVALID_VALUE, then writes five app-wide fields. Non-persisted items, the two
	 * scene indexes, photo count and the busy and stage flags are not saved.
	 */
	public void saveConfig(){
		LogUtils.log(4, LOG_TAG + "serialize <----");
		if(null == PREFERENCES){
			LogUtils.log(4, LOG_TAG + "serialize failed");
		}else{
			//only save when the camera was not launched by another application
			if((0x0001000F != currentMode
					&& 0x00020002 != currentMode
					&& !isExternalLaunch())){
				// Nothing is written while currentMode is 0x0001000F or 0x00020002, or while
				// isExternalLaunch is true.
				SharedPreferences.Editor editor = PREFERENCES.edit();
				for(int i = 0; i < CONFIG_ITEMS.length; i++){
					if(CONFIG_ITEMS[i].persisted){
						if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.cameraDefault){
							// The key is the slot prefix directly followed by the item name, and
							// the default uses the same key plus DEFAULT_SUFFIX; loadConfig reads
							// the same pairs.
							editor.putInt(PACKAGE_PREFIX + CONFIG_ITEMS[i].name, CONFIG_ITEMS[i].value.cameraValue);
							editor.putInt(PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, CONFIG_ITEMS[i].value.cameraDefault);
						}
						if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.camcorderDefault){
							editor.putInt(CAMCORDER_PACKAGE_PREFIX + CONFIG_ITEMS[i].name, CONFIG_ITEMS[i].value.camcorderValue);
							editor.putInt(CAMCORDER_PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, CONFIG_ITEMS[i].value.camcorderDefault);
						}
						if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCameraDefault){
							editor.putInt(SECONDARY_PACKAGE_PREFIX + CONFIG_ITEMS[i].name, CONFIG_ITEMS[i].value.secondaryCameraValue);
							editor.putInt(SECONDARY_PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, CONFIG_ITEMS[i].value.secondaryCameraDefault);
						}
						if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCamcorderDefault){
							editor.putInt(SECONDARY_CAMCORDER_PREFIX + CONFIG_ITEMS[i].name, CONFIG_ITEMS[i].value.secondaryCamcorderValue);
							editor.putInt(SECONDARY_CAMCORDER_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, CONFIG_ITEMS[i].value.secondaryCamcorderDefault);
						}
					}
				}			
				// These five use plain names with no prefix, so one stored value serves every
				// camera and mode.
				editor.putInt(SWAP_CAMERA_PREF, cameraId);
				editor.putInt(CURRENT_MODE_PREF, currentMode);
				editor.putBoolean(SILENCE_CAPTURE_PREF, silenceCapture);
				editor.putInt(TOUCH_FOCUS_PREF, touchFocus);
				editor.putInt(GPS_PREF, gpsValue);
				// commit writes synchronously on the calling thread, and its boolean result is not
				// checked.
				editor.commit();
				LogUtils.log(4, LOG_TAG + "serialize ----> mCamId=" + cameraId);
			}else{
				LogUtils.log(4, LOG_TAG + "We don't need to call ConfigMgr serialize when camera is launched from other application.");
			}
		}
	}
	
	/**
	 * For persisted items, reads each slot's stored default, falling back to
	 * CONFIG_DEFAULT_VALUES, then the stored current value, falling back to the default just read.
	 * Because the fallback is the static table, a default set earlier with setAppDefaultValues
	 * survives this call only for non-persisted items.
	 */
	public void loadConfig(){
		LogUtils.log(4, LOG_TAG + "LoadSerializedConfig <----");
		if(null != PREFERENCES){
			int i = 0;
			for(; i < CONFIG_ITEMS.length; i++){
				if(CONFIG_ITEMS[i].persisted){
					// The test uses the in-memory default, so a slot whose default has become
					// INVALID_VALUE is not loaded even when a stored value exists.
					if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.cameraDefault){
						CONFIG_ITEMS[i].value.cameraDefault = PREFERENCES.getInt(PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, 
								CONFIG_DEFAULT_VALUES[4 * i]); 
						CONFIG_ITEMS[i].value.cameraValue = PREFERENCES.getInt(PACKAGE_PREFIX + CONFIG_ITEMS[i].name,
								CONFIG_ITEMS[i].value.cameraDefault);
					}
	
					if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.camcorderDefault){
						CONFIG_ITEMS[i].value.camcorderDefault = PREFERENCES.getInt(CAMCORDER_PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, 
								CONFIG_DEFAULT_VALUES[4 * i + 1]); 
						CONFIG_ITEMS[i].value.camcorderValue = PREFERENCES.getInt(CAMCORDER_PACKAGE_PREFIX + CONFIG_ITEMS[i].name,
								CONFIG_ITEMS[i].value.camcorderDefault);
					}
					
					if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCameraDefault){
						CONFIG_ITEMS[i].value.secondaryCameraDefault = PREFERENCES.getInt(SECONDARY_PACKAGE_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, 
								CONFIG_DEFAULT_VALUES[4 * i + 2]); 
						CONFIG_ITEMS[i].value.secondaryCameraValue = PREFERENCES.getInt(SECONDARY_PACKAGE_PREFIX + CONFIG_ITEMS[i].name,
								CONFIG_ITEMS[i].value.secondaryCameraDefault);
					}
	
					if(Integer.MIN_VALUE != CONFIG_ITEMS[i].value.secondaryCamcorderDefault){
						CONFIG_ITEMS[i].value.secondaryCamcorderDefault = PREFERENCES.getInt(SECONDARY_CAMCORDER_PREFIX + CONFIG_ITEMS[i].name + DEFAULT_SUFFIX, 
								CONFIG_DEFAULT_VALUES[4 * i + 3]); 
						CONFIG_ITEMS[i].value.secondaryCamcorderValue = PREFERENCES.getInt(SECONDARY_CAMCORDER_PREFIX + CONFIG_ITEMS[i].name,
								CONFIG_ITEMS[i].value.secondaryCamcorderDefault);
					}
				}
			}
			// The item reads above use fixed slot prefixes, so they do not depend on the cameraId
			// and currentMode loaded here.
			cameraId = PREFERENCES.getInt(SWAP_CAMERA_PREF, CAMERA_ID_BACK);
			currentMode = PREFERENCES.getInt(CURRENT_MODE_PREF, MODE_NONE);
			silenceCapture = PREFERENCES.getBoolean(SILENCE_CAPTURE_PREF, DEFAULT_SILENT_CAPTURE);
			touchFocus = PREFERENCES.getInt(TOUCH_FOCUS_PREF, TOUCH_FOCUS_NONE);
			gpsValue = PREFERENCES.getInt(GPS_PREF, GPS_NONE);
			LogUtils.log(4, LOG_TAG + "LoadSerializedConfig ----> mCamId=" + cameraId); 
		}else{
			// Runs when no SharedPreferences instance is held. Defaults come back only for the
			// present slot, shot mode included.
			resetConfig(true);
			LogUtils.log(4, LOG_TAG + "load serialized config failed, reset config.");
		}
	}
	
	/**
	 * Reads the current value of the present slot for table keys and the field for app-state keys.
	 * Any key not listed gives null, which getConfigResult turns into a null result.
	 */
	private Object getConfigObject(int key){
		Object value = null;
		switch(key){
		case KEY_APP_BUSY:
			value = appBusy;
			break;
			
		case KEY_PREVIEW_FLAG:
			value = previewFlag;
			break;
			
		case KEY_CAPTURE_FLAG:
			value = captureFlag;
			break;
			
		case KEY_RECORD_FLAG:
			value = recordFlag;
			break;
			
		case KEY_CURRENT_MODE:
			value = currentMode;
			break;
			
		case KEY_PHOTO_COUNT:
			value = photoCount;
			break;
			
		case KEY_CAMERA_ID:
			value = cameraId;
			break;
			
		case KEY_SILENT_CAPTURE:
			value = silenceCapture;
			break;
			
		case KEY_GPS:
			value = gpsValue;
			break;
			
		case KEY_FUNSCENE_INDEX:
			// KEY_FUNSCENE_INDEX maps to currentZoomIndex.
			value = currentZoomIndex;
			break;
			
		case KEY_3D_SCENE_INDEX:
			// KEY_3D_SCENE_INDEX maps to currentFocusIndex.
			value = currentFocusIndex;
			break;
			
		case KEY_TOUCH_FOCUS:
			value = touchFocus;
			break;
			
		case KEY_PREVIEW_SIZE:
		case KEY_IMAGE_SIZE: 
		case KEY_ARC_VIDEO_RESOLUTION:  {
			int i = 0;
			for(; i < CONFIG_ITEMS.length; i++){
				if(key == CONFIG_ITEMS[i].key){
					break;
				}
			}
			// Sentinel values stay Integer, and any other stored int is unpacked into an MSize
			// with MathUtils.intToSize.
			int val = readCurrentValue(CONFIG_ITEMS[i].value);
			if(val != MAX_VALID_VALUE && val != INVALID_VALUE){
				value = MathUtils.intToSize(val);
			}else{
				value = val;
			}
		}
			break;
			
			
		case KEY_SHOT_MODE:
		case KEY_ZOOM:
		case KEY_SCENE:
		case KEY_FOCUS:
		case KEY_COLOR_EFFECT:
		case KEY_WHITE_BALANCE:
		case KEY_ISO:
		case KEY_FLASH:
		case KEY_RED_EYE_REMOVE:
		case KEY_BLINK_DETECT:
		case KEY_IMAGE_QUALITY:
		case KEY_SHARPNESS:
		case KEY_CONTRAST:
		case KEY_SATURATION:
		case KEY_ANTIBANDING:
		case KEY_EXPOSURE:
		case KEY_AUTO_EXPOSURE:
		case KEY_SELECTABLE_ZONE_AF:
		case KEY_SELF_TIMER:
		case KEY_GRID_VIEW:
		case KEY_REVIEW:
		case KEY_DLIGHTING:
		case KEY_DETECT_SCENE:
		case KEY_DETECT_FR:
		case KEY_SHUTTER_SOUND:
		case KEY_ZSL:
		case KEY_FACE_DETECTION:
		case KEY_WAVELET_NOISE:
		case KEY_VIDEO_PROFILE:
		case KEY_QM_VIDEO_PROFILE:
		case KEY_QUICK_MOTION:
		case KEY_VIDEO_WITH_AUDIO:
		case KEY_CONTINUE_FOCUS:
		case KEY_GASE:
		case KEY_ANTISHAKING:
		case KEY_FACE_RECOGNIZE:
		case KEY_HDR:
		case KEY_BURST:
		case KEY_SMILE:
				
		{
			int j = 0;
			for(; j < CONFIG_ITEMS.length; j++){
				if(key == CONFIG_ITEMS[j].key){
					break;
				}
			}
			value = readCurrentValue(CONFIG_ITEMS[j].value);
		}
			break;
				
		default:
			break;
		}
		return value;
	}
	
	/**
	 * State keys update their field directly, and table keys go through writeValue for the present
	 * slot. Afterwards the listener is told only if broadcast is true, the value changed and the
	 * message id is not INVALID_VALUE. Among the state keys only GPS and the two scene indexes
	 * ever set changed.
	 */
	private void applyConfigValue(int key, Object value, boolean broadcast){
		boolean changed = false;
		int messageId = 0;
		switch(key){
		case KEY_APP_BUSY:
			
			LogUtils.log(3, LOG_TAG + "KEY_CONFIG_APP_BUSY value = " + (Boolean) value + "<---------");
			// Clearing busy also turns preview and capture back on. Setting busy leaves both flags
			// as they are.
			if((Boolean) value != this.appBusy){
				this.appBusy = (Boolean) value;
				if(!this.appBusy){
					this.previewFlag = true;
					this.captureFlag = true;
				}
				LogUtils.log(3, LOG_TAG + "KEY_CONFIG_APP_BUSY mbBusy = " + this.appBusy);
			}
			LogUtils.log(3, LOG_TAG + "KEY_CONFIG_APP_BUSY --------->");
			break;	
			
		case KEY_PREVIEW_FLAG:
			if((Boolean)value != this.previewFlag){
				this.previewFlag = (Boolean) value;
			}
			break;
		
		case KEY_CAPTURE_FLAG:
			if((Boolean)value != this.captureFlag){
				this.captureFlag = (Boolean) value;
			}
			break;
		
		case KEY_RECORD_FLAG:
			if((Boolean)value != this.recordFlag){
				this.recordFlag = (Boolean) value;
			}
			break;
		case KEY_CURRENT_MODE:
			// The shot-mode item is written first, while currentMode still holds the old mode, so
			// writeValue picks the old family's slot. For example, going from 0x00010001 to
			// 0x00020001 on camera 0 stores 0x00020001 in cameraValue. The shot-mode message id is
			// INVALID_VALUE, so this inner call notifies nobody.
			if(((Integer) value) != this.currentMode){
				int newMode = (Integer) value;
				setConfigValue(KEY_SHOT_MODE, value);
				this.currentMode = newMode;
			}
			break;
			
		case KEY_PHOTO_COUNT:
			if((Integer) value != photoCount){
				this.photoCount = (Integer) value;
			}
			break;
			
		case KEY_CAMERA_ID:
			if((Integer)value != this.cameraId){	//should NOT be broadcasted
				this.cameraId = (Integer) value;
			}
			break;
			
		case KEY_SILENT_CAPTURE:
			if((Boolean) value != this.silenceCapture){
				this.silenceCapture = (Boolean) value;
			}
			break;

		case KEY_PREVIEW_SIZE:
		case KEY_IMAGE_SIZE:
        case KEY_ARC_VIDEO_RESOLUTION: {
			int size;
			// An MSize is packed to an int for storage. An Integer is stored as it is and turned
			// into an MSize only for the listener.
			if(value instanceof MSize){
				size = MathUtils.sizeToInt((MSize) value);
			}else{
				size = (Integer) value;
				//listeners always receive the size object
				value = MathUtils.intToSize(size);
			}
			int i = 0;
			for(; i < CONFIG_ITEMS.length; i++){
				if(key == CONFIG_ITEMS[i].key){
					break;
				}
			}
			messageId = CONFIG_ITEMS[i].messageId;
			// writeValue reports a change only when the new int differs and the slot does not hold
			// INVALID_VALUE.
			changed = writeValue(CONFIG_ITEMS[i].value, size);
		}
			break;
			
		case KEY_ZOOM:
		case KEY_SCENE:
		case KEY_FOCUS:
		case KEY_COLOR_EFFECT:
		case KEY_WHITE_BALANCE:
		case KEY_ISO:
		case KEY_FLASH:
		case KEY_RED_EYE_REMOVE:
		case KEY_BLINK_DETECT:
		case KEY_IMAGE_QUALITY:
		case KEY_SHARPNESS:
		case KEY_CONTRAST:
		case KEY_SATURATION:
		case KEY_ANTIBANDING:
		case KEY_EXPOSURE:
		case KEY_AUTO_EXPOSURE:
		case KEY_SELECTABLE_ZONE_AF:
		case KEY_SELF_TIMER:
		case KEY_GRID_VIEW:
		case KEY_REVIEW:
		case KEY_DLIGHTING:
		case KEY_DETECT_SCENE:
		case KEY_DETECT_FR:
		case KEY_SHUTTER_SOUND:
		case KEY_ZSL:
		case KEY_FACE_DETECTION:
		case KEY_WAVELET_NOISE:
		case KEY_VIDEO_PROFILE:
		case KEY_QM_VIDEO_PROFILE:
		case KEY_QUICK_MOTION:
		case KEY_VIDEO_WITH_AUDIO:
		case KEY_CONTINUE_FOCUS:
		case KEY_GASE:
		case KEY_ANTISHAKING:
		case KEY_FACE_RECOGNIZE:
		case KEY_HDR:
		case KEY_BURST:
		case KEY_SMILE:
		case KEY_SHOT_MODE:
		{
			int i = 0;
			for(; i < CONFIG_ITEMS.length; i++){
				if(key == CONFIG_ITEMS[i].key){
					break;
				}
			}
			messageId = CONFIG_ITEMS[i].messageId;
			// A non-Integer value throws ClassCastException here. Shot mode is in this list, and
			// its INVALID_VALUE message id keeps it silent.
			changed = writeValue(CONFIG_ITEMS[i].value, (Integer) value);
		}
			break;
			
		case KEY_FUNSCENE_INDEX:
			// Both scene-index keys use the same message id, so the listener gets the same id for
			// either key.
			if((Integer)value != currentZoomIndex){
		        currentZoomIndex = (Integer) value;
		        messageId = 117901329;
		        changed = true;
			}
			break;
			
		case KEY_3D_SCENE_INDEX:
			if((Integer)value != currentFocusIndex){
				currentFocusIndex = (Integer) value;
				messageId = 117901329;
				changed = true;
			}
			break;
			
		case KEY_TOUCH_FOCUS:
			// Touch focus is stored but never broadcast, since changed stays false.
			if((Integer)value != touchFocus){
				touchFocus = (Integer) value;
			}
			break;
			
		case KEY_GPS:
			// GPS is one of the few state keys that can notify the listener, which is why
			// resetConfig's GPS reset can reach it.
			if((Integer)value != gpsValue){
				gpsValue = (Integer) value;
				messageId = 117901318;
				changed = true;
			}
			break;		
				
		default:
			break;
		}
		// Notification comes after the write, so a listener that calls getConfigResult already
		// sees the new value.
		if(broadcast){
			if(changed){
				if((INVALID_VALUE != messageId) && (null != listener)){
					listener.onConfigChanged(messageId, value);
				}
			}
		}
	}
	/**
	 * camera 0 reads cameraValue or camcorderValue, and any other camera reads the secondary pair;
	 * the mode family picks between the two. A null item gives Integer.MIN_VALUE, the same as an
	 * absent slot.
	 */
	private int readCurrentValue(MConfigValue item){
		int value = Integer.MIN_VALUE;
		if(null != item){
			if(isPrimaryCamera()){
				if(isSecondaryMode()){
					value = item.camcorderValue;
				}else{
					value = item.cameraValue;
				}
			}else{
				if(isSecondaryMode()){
					value = item.secondaryCamcorderValue;
				}else{
					value = item.secondaryCameraValue;
				}
			}
		}
		return value;
	}
	
	/**
	 * Picks the slot the same way as readCurrentValue, but over the defaults.
	 */
	private int readDefaultValue(MConfigValue item){
		int value = Integer.MIN_VALUE;
		if(null != item){
			if(isPrimaryCamera()){
				if(isSecondaryMode()){
					value = item.camcorderDefault;
				}else{
					value = item.cameraDefault;
				}
			}else{
				if(isSecondaryMode()){
					value = item.secondaryCamcorderDefault;
				}else{
					value = item.secondaryCameraDefault;
				}
			}
		}
		return value;
	}
	
	/**
	 * Writes the slot readCurrentValue reads and returns true only on an actual change: with 5
	 * stored, writing 5 gives false and writing 7 gives true. A slot holding Integer.MIN_VALUE is
	 * never written, so once setSupportedValues stores INVALID_VALUE, writes are refused until
	 * resetConfig, loadConfig or setAppDefaultValues restores the slot.
	 */
	private boolean writeValue(MConfigValue item, int value){
		boolean changed = false;
		if(null != item){
			if(isPrimaryCamera()){
				if(isSecondaryMode()){
					if(value != item.camcorderValue 
							&& Integer.MIN_VALUE != item.camcorderValue){
						item.camcorderValue = value;
						changed = true;
					}
				}else{
					if(value != item.cameraValue
							&& Integer.MIN_VALUE != item.cameraValue){
						item.cameraValue = value;
						changed = true;
					}
				}
			}else{
				if(isSecondaryMode()){
					if(value != item.secondaryCamcorderValue
							&& Integer.MIN_VALUE != item.secondaryCamcorderValue){
						item.secondaryCamcorderValue = value;
						changed = true;
					}
				}else{
					if(value != item.secondaryCameraValue 
							&& Integer.MIN_VALUE != item.secondaryCameraValue){
						item.secondaryCameraValue = value;
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	
	
	/**
	 * Caches the list, ordered by MathUtils.sortBySizeDesc, for the key and present camera group
	 * on the first call only; later calls with another list are ignored. Returns 2 for a null list
	 * and 0 otherwise, including for keys that have no cache.
	 */
	public int ensureSizes(int key, MSize[] sizes){
		int ret = 0;
		if(null == sizes){
			ret = 2;
		}else{
			if(null == getSizeArray(key)){
				setSizeArray(key, MathUtils.sortBySizeDesc(sizes));
			}
		}
		return ret;
	}

	/**
	 * Returns the cached array itself for the present camera group, or null before ensureSizes has
	 * run.
	 */
	public MSize[] getSizes(int key) {
		return getSizeArray(key);
	}

	/**
	 * Linear search of the list that setSupportedValues stored for the present camera group.
	 * Returns false when no list is stored.
	 */
	public boolean supportsValue(int key, int value) {
		boolean support = false;
		int[] supportedValues = getSupportedValues(key);
		if (supportedValues != null) {
			for (int iValue : supportedValues) {
				if (iValue == value) {
					support = true;
					break;
				}
			}
		}
		return support;
	}

	/**
	 * The array is kept, not copied, so later changes by the caller show through. A null list
	 * removes the entry and, with no listener call, writes INVALID_VALUE into the item's present
	 * slot; getConfigResult then reports the key unsupported. The key's case in applyConfigValue
	 * must accept an Integer, or a ClassCastException is thrown.
	 */
	public void setSupportedValues(int key, int[] values) {
		LinkedHashMap<Integer, int[]> sizeOverrides;
		if (isPrimaryCamera()) {
			sizeOverrides = cameraSizeOverrides;
		} else {
			sizeOverrides = camcorderSizeOverrides;
		}
		if (null == values) {
			sizeOverrides.remove(Integer.valueOf(key));
			applyConfigValue(key, Integer.valueOf(INVALID_VALUE), false);
		} else {
			sizeOverrides.put(key, values);
		}
	}

	/**
	 * Returns the stored array itself, or null when none is stored.
	 */
	public int[] getSupportedValues(int key) {
		LinkedHashMap<Integer, int[]> sizeOverrides;
		if (isPrimaryCamera()) {
			sizeOverrides = cameraSizeOverrides;
		} else {
			sizeOverrides = camcorderSizeOverrides;
		}
		return sizeOverrides.get(key);
	}

	/**
	 * Returns the first element of the list ensureSizes cached, or null before ensureSizes. An
	 * empty cached array throws ArrayIndexOutOfBoundsException.
	 */
	public MSize getDefaultSize(int key) {
		MSize size = null;
		MSize[] sizes = getSizeArray(key);
		if (null != sizes) {
			size = sizes[ConfigMgr.VALUE_ZERO];
		}
		return size;
	}

	/**
	 * Passes the cached list for the present camera group, which may be null, to
	 * MathUtils.pickBestSize along with the wanted size, the current size and the limit.
	 */
	public MSize findClosestSize(int key, MSize expect, MSize current, int sizeLimit) {
		return MathUtils.pickBestSize(getSizeArray(key), expect, current, sizeLimit);
	}

	/**
	 * Only the three size keys have caches; any other key gives null.
	 */
	private MSize[] getSizeArray(int key) {
		MSize[] sizes = null;
		switch (key) {
		case KEY_PREVIEW_SIZE:
			sizes = isPrimaryCamera() ? PREVIEW_SIZES_PRIMARY
					: PREVIEW_SIZES_SECONDARY;
			break;

		case KEY_IMAGE_SIZE:
			sizes = isPrimaryCamera() ? IMAGE_SIZES_PRIMARY
					: IMAGE_SIZES_SECONDARY;
			break;

		case KEY_ARC_VIDEO_RESOLUTION:
			sizes = isPrimaryCamera() ? VIDEO_SIZES_PRIMARY
					: VIDEO_SIZES_SECONDARY;
			break;

		default:
			break;
		}
		return sizes;
	}

	/**
	 * Follows getSizeArray: cameraId at the time of the call picks the field, and other keys are
	 * ignored.
	 */
	private void setSizeArray(int key, MSize[] sizes) {
		switch (key) {
		case KEY_PREVIEW_SIZE:
			if (!isPrimaryCamera()) {
				this.PREVIEW_SIZES_SECONDARY = sizes;
			} else {
				this.PREVIEW_SIZES_PRIMARY = sizes;
			}
			break;

		case KEY_IMAGE_SIZE:
			if (!isPrimaryCamera()) {
				this.IMAGE_SIZES_SECONDARY = sizes;
			} else {
				this.IMAGE_SIZES_PRIMARY = sizes;
			}
			break;

		case KEY_ARC_VIDEO_RESOLUTION:
			if (!isPrimaryCamera()) {
				this.VIDEO_SIZES_SECONDARY = sizes;
			} else {
				this.VIDEO_SIZES_PRIMARY = sizes;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * True only when the focus list for the present camera group holds both 32 and VALUE_ZERO.
	 * Returns false when no list is stored.
	 */
	public boolean supportsDefaultFocus() {
		boolean supports = supportsValue(KEY_FOCUS, 32) 
				&& supportsValue(KEY_FOCUS, VALUE_ZERO);
		return supports;
	}
}

/*
 * Holds the app-wide constants (intent extra keys, integer codes, preference keys, URLs and
 * storage paths) together with static helpers for screen sizing, device, package and network
 * queries, device-id generation, bitmap cropping and comma-separated integer arrays. Several
 * public statics are mutable and shared process-wide: initScreenSize and initScreenSuffix
 * overwrite MAX_WIDTH, MAX_HEIGHT, lowMemoryMode, imageSuffix and thumbSuffix, so callers that
 * read them before those methods run see the defaults of 1024 and the 720w/240w suffixes. Every
 * storage path is built once, when the class loads, from the external storage root. getGmid caches
 * its generated id in the default SharedPreferences, so only the first call per install creates
 * one.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.utils.DeviceUUIDFactory;
import com.velbevik.show.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Has no instance members, so the values that the init methods and setCity write live on
 * class-level state shared by every caller in the process.
 */
public class Common {
	
	public static final boolean DEBUG_MODE = false;

	public static final String API_BASE_URL = "http://api.vendor.example/app/";
	public static final int CODE_SHARE_291 = 291;
	public static final int CODE_SHARE_292 = 292;
	public static final int CODE_SHARE_293 = 293;
	public static final int CODE_SHARE_294 = 294;
	
	public static final int CODE_PHOTO_2305 = 2305;
	public static final int CODE_PHOTO_2306 = 2306;
	public static final int CODE_PHOTO_2307 = 2307;
	public static final int CODE_PHOTO_2308 = 2308;
	public static final int CODE_PHOTO_2309 = 2309;
	public static final int CODE_PHOTO_2310 = 2310;
	public static final int CODE_PHOTO_2311 = 2311;
	public static final int CODE_PHOTO_2312 = 2312;
	public static final int CODE_PHOTO_2313 = 2313;
	public static final int CODE_PHOTO_2320 = 2320;
	public static final int CODE_PHOTO_2321 = 2321;
	public static final int CODE_PHOTO_2322 = 2322;
	public static final int CODE_PHOTO_2323 = 2323;
	public static final int CODE_PHOTO_2324 = 2324;
	
	public static final int CODE_PHOTO_2325 = 2325;
	public static final int CODE_PHOTO_2326 = 2326;
	public static final int CODE_PHOTO_2327 = 2327;
	public static final int CODE_PHOTO_2328 = 2328;
	public static final int CODE_PHOTO_2329 = 2329;
	
	
	
	public static final int CODE_PHOTO_2336 = 2336;
	public static final int CODE_PHOTO_2337 = 2337;
	public static final int CODE_PHOTO_2338 = 2338;
	
	
	
	
	
	public static final String TEMPLATE_DOWNLOADED_ACTION = "com.velbevik.action.template.downloaded";
	public static final int CODE_MAKEUP_257 = 257;
	public static final int CODE_MAKEUP_258 = 258;
	public static final int CODE_MAKEUP_259 = 259;
	public static final int CODE_MAKEUP_260 = 260;
	public static final int CODE_MAKEUP_261 = 261;
	
	public static final int CODE_MAKEUP_262 = 262;
	
	public static final int CODE_MAKEUP_263 = 263;
	public static final int CODE_MAKEUP_264 = 264;
	public static final int CODE_MAKEUP_265 = 265;
	
	
	public static final int CODE_MAKEUP_272 = 272;
	public static final int CODE_MAKEUP_273 = 273;
	public static final int CODE_MAKEUP_274 = 274;
	public static final int CODE_MAKEUP_275 = 275;
	public static final int CODE_MAKEUP_276 = 276;
	public static final int CODE_MAKEUP_277 = 277;
	public static final int CODE_MAKEUP_278 = 278;
	public static final int CODE_MAKEUP_279 = 279;
	public static final int CODE_MAKEUP_280 = 280;
	public static final int CODE_MAKEUP_281 = 281;
	
	public static final int CODE_MAKEUP_288 = 288;
	public static final int CODE_MAKEUP_289 = 289;
	public static final int CODE_MAKEUP_290 = 290;
	
	public static final String RES_INDEX_URL = "http://res.vendor.example/res/nsmj/index.htm";
	
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	public static final int MODE_8 = 8;
	public static final int MODE_9 = 9;
	public static final int MODE_10 = 10;
	
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	
	public static final int SOURCE_1 = 1;
	public static final int SOURCE_2 = 2;
	
	public static final String FLASH_ZZNH = "flash_zznh";
	public static final String FLASH_MLYH = "flash_mlyh";
	public static final String FLASH_MFTX = "flash_mftx";
	
	public static final String FILENAMES_KEY = "filenames";
	public static final String FILENAME_KEY = "filename";
	
	
	public static final String EXTRA_MAKEUP_FILENAME = "extra_makeup_filename";
	public static final String EXTRA_IS_FROM_GALLERY = "is_from_gallery";
	public static final String EXTRA_IS_FROM_CAMERA = "is_from_camera";

	public static final String EXTRA_IS_FROM_COLLEGE = "is_from_college";
	public static final String EXTRA_IS_FROM_WRITE_ARTICLE = "extra_is_from_writeacticle";
	
	public static final String EXTRA_IS_FROM_ADDMAKEUP = "extra_is_from_addmakeup";
	public static final String EXTRA_IS_FROM_ADDMAKEUP_HISTORY = "extra_is_from_addmakeup_history";
	public static final int 	CODE_TRYMAKEUP_2339 = 2339;
	public static final int 	CODE_TRYMAKEUP_2340 = 2340;

	
	public static final int CODE_513 = 513;
	public static final int CODE_514 = 514;
	public static final int CODE_515 = 515;
	public static final int CODE_516 = 516;
	public static final int CODE_517 = 517;
	
	public static final int CODE_518 = 518;
	
	public static final int CODE_519 = 519;
	public static final int CODE_520 = 520;
	public static final int CODE_521 = 521;
	
	
	public static final int CODE_528 = 528;
	public static final int CODE_529 = 529;
	public static final int CODE_530 = 530;
	public static final int CODE_531 = 531;
	public static final int CODE_532 = 532;
	
	
	public static final int CODE_533 = 533;
	public static final int CODE_534 = 534;
	public static final int CODE_535 = 535;
	public static final int CODE_536 = 536;
	public static final int CODE_537 = 537;
	
	public static final int CODE_546 = 546;
	
	
	public static final int CODE_769 = 769;
	public static final int CODE_770 = 770;
	
	
	
	public static final int COUNT_3 = 3;
	public static final int COUNT_0 = 0;
	
	public static final String RES_YYTJ_URL = "http://res.vendor.example/web/yytj_android.htm";
	public static final String EXTRA_MK_TO_BEAUTIFY = "mk_to_beautify";
	public static final String EXTRA_MK_TO_BEAUTY = "mk_to_beauty";
	public static final String EXTRA_FACE_ID = "faceid";
	public static final String EXTRA_POINTS = "points";
	public static final String EXTRA_IS_FROM_OUTSIDE = "is_from_outside";
	public static final String EXTRA_IS_FIRST_IN = "is_first_in";
	public static final String EXTRA_IS_FROM_DETECT = "is_from_detect";
	public static final String EXTRA_IS_FROM_PUZZLE = "is_from_puzzle";
	public static final String EXTRA_IS_FROM_SETTING = "is_from_setting";
	public static final String EXTRA_SHOULD_DELETE_TEMPLATE_CACHE = "should_delete_template_cache";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_NEED_POST = "need_post";
	public static final String EXTRA_IS_MAKEUP = "is_makeup";
	public static final String EXTRA_TEMPLATE_TYPE = "template_type";
	public static final String EXTRA_TEMPLATE_NUM = "template_num";
	public static final String EXTRA_FORCE_FIRST = "force_first";
	public static final String EXTRA_IS_FROM_RECOMMEND = "is_from_recommend";
	public static final String EXTRA_PATH_FOR_PUZZLE = "path_for_puzzle";
	public static final String EXTRA_TEMPLATE_ID = "template_id";
	public static final String EXTRA_IS_LOCAL = "is_local";
	public static final String EXTRA_LAST_CLICKED_ID = "last_clicked_id";
	public static final String EXTRA_IS_FIRST_IN_MAKEUP = "is_first_in_makeup";
	public static final String EXTRA_TEMPLATE_DOWNLOADED_CATEGORY = "template_downloaded_category";
	public static final String EXTRA_IS_FROM_WECHAT = "is_from_wechat";
	public static final String EXTRA_WECHAT_TRANSACTION = "wechat_transaction";
	public static final String EXTRA_IS_FROM_TRYMAKEUP = "extra_is_from_trymakeup";
	public static final String EXTRA_TRYMAKEUP_FILENAME = "extra_trymakeup_filename";
	
	public static final String EXTRA_IS_FROM_TRYHAIR = "extra_is_from_tryhair";
	public static final String EXTRA_IS_FROM_PROMOTION_TRY = "extra_is_from_promotion_try";
	public static final String EXTRA_HAIR_TEMPLATE_ID = "extra_hair_template_id";
	public static final String EXTRA_HAIR_TEMPLATE_COLOR_INDEX = "extra_hair_template_color_index";
	public static final String EXTRA_NEED_AUTO_SAVE = "need_auto_save";
	public static final String BEAUTY_ACTIONS = "beauty_actions";
	
	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_PHOTO_ID = "photo_id";
	public static final String EXTRA_NICKNAME = "nickname";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_IS_FIRST_SET_JPUSH = "is_first_set_jpush";
	/**分享给*/
	public static final String EXTRA_IS_FROM_SHARE_TO = "is_from_share_to";
	/**选择了要分享的*/
	public static final String EXTRA_SELECTED_ITEM_PATHS = "selected_item_paths";
	public static final String EXTRA_IS_TO_COLLEGE_MAKEUP = "is_to_college_makeup";
	public static final String EXTRA_IS_TO_COLLEGE_SHOW_BAR = "is_to_college_show_bar";
	public static final String EXTRA_IS_TO_COLLEGE_FASHION_HAIR = "is_to_college_fashion_hair";
	/**进入皮肤检测*/
	public static final String EXTRA_IS_TO_COLLEGE_SKIN = "extra_is_to_college_skin";
	/**个人(大学)界面点击登录进入登录界面*/
	public static final String EXTRA_IS_FROM_PERSONAL_TO_LOGIN = "extra_is_from_personal_to_login";
	public static final String EXTRA_IS_FROM_PROBATION = "extra_is_from_probation";
	public static final String MK_IS_THIRD_PARTY = "mk_is_third_party";
	
	public static final String MK_PATH_INPUT = "mk_path_input";
	
	public static final String MK_PATH_OUTPUT = "mk_path_output";
	
	public static final String MK_PUZZLE_PATHS_INPUT = "mk_puzzle_paths_input";
	
	public static final String RES_12STAR_URL = "http://res.camera.example/res/12star/index.htm";
	
	public static final String EXTRA_COLLEGE_GID = "extra_college_gid";
	
	public static final String EXTRA_COLLEGE_ROTATE_IMAGE_PATH = "extra_college_rotate_image_path";
	public static final String EXTRA_COLLEGE_GOTO_MYPAGE = "extra_college_goto_mypage";
	public static final String EXTRA_COLLEGE_MID = "extra_college_mid";
	public static final String EXTRA_COLLEGE_TYPE = "extra_college_type";
	public static final String EXTRA_COLLEGE_CTYPE = "extra_college_ctype";
	public static final String EXTRA_COLLEGE_MODEL_NUM = "extra_college_model_num";
	public static final String EXTRA_COLLEGE_MAKEUP_FOR_MODEL = "extra_college_makeup_for_model";
	public static final String EXTRA_COLLEGE_IS_COURSE_AUTHOR = "extra_college_is_course_author";
	public static final String EXTRA_COLLEGE_THROUGH_TO_PARTICAL = "extra_college_through_to_partical";
	public static final String EXTRA_COLLEGE_IS_FROM_COLLEGE_HOME = "extra_college_is_from_college_home";
	public static final String EXTRA_COLLEGE_TRY_PATH = "extra_college_try_path";
	
	public static final String EXTRA_EDIT_TITLE_NAME = "extra_edit_title_name";
	public static final String EXTRA_IS_SIGNED_IN = "extra_is_signed_in";
	public static final String EXTRA_COLLEGE_IS_FROM_PROBATION_LIST = "extra_college_is_from_probation_list";
	
	
	
	public static final String NUMBER_TIP = "number_tip";
	public static final String PUZZLE_TEMPLATE_VER = "puzzle_template_ver";
	public static final String PUZZLE_TEMPLATE_PATH = "puzzle_template_path";
	public static final String PUZZLE_TEMPLATE_ASSETS = "puzzle_template_assets";
	public static final String PUZZLE_TEMPLATE_ID = "puzzle_template_id";
	public static final String PUZZLE_TEMPLATE_FIRST_IN = "puzzle_template_first_in";
	public static final String PUZZLE_TEMPLATE_FIRST_CLICK_NEW = "puzzle_template_first_click_new";
	public static final String MAKEUP_TEMPLATE_VER = "makeup_template_ver";
	public static final String PUZZLE_SIMPLE_TEMPLATE_NUM = "puzzle_simple_template_num";
	public static final String PUZZLE_CARTOON_TEMPLATE_NUM = "puzzle_cartoon_template_num";
	public static final String PUZZLE_MAGAZINE_TEMPLATE_NUM = "puzzle_magazine_template_num";
	public static final String EXTRA_DOWNLOAD_APP = "download_app";
	public static final String EXTRA_HANDLE_PROMOTION = "handle_promotion";
	public static final String EXTRA_HAS_PUSH = "has_push";
	public static final String EXTRA_SETTING_NEW = "setting_new";
	public static final String EXTRA_MAKEUP_FOR_XIAOKA = "makeupforxiaoka";
	
	/**
	 * result_code
	 */
	public static final String EXTRA_RESULT_CODE = "result_code";
	
	public static final String EXTRA_IS_DIRECT = "is_direct";
	public static final String EXTRA_REGISTER_FROM = "register_from";
	
	public static final String EXTRA_WRITE_ARTICLE_FROM = "write_article_from";
	/**
	 * 课程id
	 */
	public static final String EXTRA_COLLEGE_CID = "college_cid";
	public static final String EXTRA_COLLEGE_SECTIONID = "college_sectionid";
	
	public static final String EXTRA_COLLEGE_COMMENTID = "extra_college_commentid";
	public static final String EXTRA_COLLEGE_CONTENT = "extra_college_content";
	/**评论作用对象id*/
	public static final String EXTRA_COLLEGE_TARGETID = "college_targetid";
	/**标记刷新列表*/
	public static final String EXTRA_COLLEGE_REFRESH = "extra_college_refresh";
	/**讨论类型*/
	public static final String EXTRA_COLLEGE_TOPICTYPE = "extra_college_topictype";
	/**标记是否已关注作者*/
	public static final String EXTRA_COLLEGE_FOLLOWED = "extra_college_followed";
	/**图片预览*/
	public static final String EXTRA_COLLEGE_PREVIEW = "extra_college_preview";
	public static final String EXTRA_COLLEGE_ICON_PATH = "extra_college_icon_path";
	/**评论通知内容*/
	public static final String EXTRA_COLLEGE_MESSAGEINFO = "extra_college_messageinfo";
	/**大学用户昵称*/
	public static final String EXTRA_COLLEGE_NICKNAME = "extra_college_nickname";
	public static final String COLLEGE_URL = "college_url";
	public static final String COLLEGE_SHARE_URL = "college_shareurl";
	/**通知数量*/
	public static final String EXTRA_COLLEGE_MESSAGENUM = "extra_college_messagenum";
	public static final String EXTRA_COLLEGE_ADD_ARTICLE="extra_college_add_article";
	public static final String EXTRA_COLLEGE_PRODUCE_COMMENT_TYPE = "extra_college_produce_comment_type";
	
	
	
	public static final String RES_QUESTIONS_URL = "http://res.camera.example/res/questions/android/index.htm";
	public static final String GMID_KEY = "gmid";
	public static final String CHANNEL_ANZHISHICHANG = "00_ANZHISHICHANG";
	public static final String CHANNEL_HUAWEI = "00_HUAWEI";
	public static final String CHANNEL_XIAOMI = "00_XIAOMISHANGDIAN";
	public static final String CHANNEL_360 = "00_360SHOUJIZHUSHOU";
	public static final String CHANNEL_JIFENG = "00_JIFENGSHICHANG";
	public static final String CHANNEL_AMAZON = "00_AMAZON";
	public static final String CHANNEL_91 = "00_91";
	
	public static final String CHANNEL_BAIDU = "00_BAIDUSHOUJIZHUSHOU";
	public static final String CHANNEL_YINGYONGBAO = "00_YINGYONGBAO";
	public static final String CHANNEL_TAOBAO = "00_TAOBAO";
	
	public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";
	public static final String TAB_LECTURE = "lecture";
	public static final String TAB_GROUP = "group";
	public static final String TAB_MY = "my";
	public static final String PUZZLE_PERSONALITY_TEMPLATE_NUM = "puzzle_personality_template_num";
	public static final String MAKEUP_NEED_SHOW_ROTATE_ANIMATION = "makeup_need_show_rotate_animation";
	public static final String SHOULD_SHOW_SNIPTIP_NEW = "should_show_sniptip_new";
	public static final String SHOULD_SHOW_FAVOURITE_NEW = "should_show_favourite_new";
	public static final String SHOULD_SHOW_RECOMMEND_NEW = "should_show_recommend_new";
	/**
	 * Evaluated in int arithmetic before widening to long: 7 * 24 * 60 * 60 * 1000 = 604,800,000,
	 * which is below 2,147,483,647, so the product does not overflow.
	 */
	public static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

	public static final int CODE_201 = 201;
	public static final int CODE_202 = 202;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
	public static final int CODE_205 = 205;
	public static final int CODE_206 = 206;

	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final String EXTRA_RECEIVER_NAME = "extra_receiver_name";
	public static final String EXTRA_RECEIVER_PHONE = "extra_receiver_phone";
	public static final String EXTRA_RECEIVER_CITY = "extra_receiver_city";
	public static final String EXTRA_RECEIVER_STREET = "extra_receiver_street";
	public static final String EXTRA_RECEIVER_POSTCODE = "extra_receiver_postcode";
	
	public static final String RES_XKSL_URL = "http://res.camera.example/res/xksl/index.htm";
	
	// dl v6 url
	public static final String API_DL_V6_URL = "http://api.vendor.example/app/dl.ashx?v6=1";
	/**v7 接口*/
	public static final String API_DL_V7_URL = "http://api.vendor.example/app/dl.ashx?v7=1";
	
	/**积分规则*/
	public static final String SCORE_RULE_URL = "http://res.camera.example/web/scorerule/scoreruleinfo.htm";
	/**积分明细*/
	public static final String SCORE_DETAILS_URL = "http://res.camera.example/web/scoredetails/scoredetails.htm";
	
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	
	public static final boolean FLAG_X = false;
	public static final boolean FLAG_Y = false;
	public static final boolean FLAG_Z = false;

	
	public static final String APP_NAME_MKXJ = "mkxj";
	
	public static final int LIMIT_10=10;
	public static final int LIMIT_10_B=10;
	public static final int LIMIT_8=8;
	public static final int LIMIT_50=50;
	public static final int LIMIT_4=4;
	public static final int LIMIT_2=2;
	public static final int LIMIT_0=0;
	
	public static final int SIZE_150=150;
	public static final int SIZE_150_B=150;

	/**
	 * Log tag passed to LogUtils.debug by the helpers that swallow exceptions.
	 */
	private static final String TAG = Common.class.getSimpleName();
	/**
	 * Plain static storage behind getCity and setCity; stays null until setCity is called.
	 */
	public static String city = null;

	public static boolean cityFlagB = true;
	public static boolean cityFlagC = true;

	/* Path Begin */
	public static final String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Resolved once at class load from the external storage root, so a later change of that root
	 * does not move this or any path derived from it.
	 */
	public static final String APP_DIR_PATH = new File(SD_ROOT_PATH,
			".mkxj").getPath();
	public static final String STYLES_DIR_PATH = new File(APP_DIR_PATH,
			"styles").getPath();
	public static final String SERVER_DIR_PATH = new File(APP_DIR_PATH,
			"server").getPath();
	public static final String TEMPLATE_DIR_PATH = new File(APP_DIR_PATH,
			"template").getPath();
	public static final String MAKEUP_DIR_PATH = new File(APP_DIR_PATH,
			"makeup").getPath();
	public static final String HAIR_DIR_PATH = new File(APP_DIR_PATH, "hair")
			.getPath();
	public static final String DAILY_MAKEUP_DIR_PATH = new File(APP_DIR_PATH,
			"dailymakeup").getPath();
	public static final String MAKEUP_TEMPLATE_DIR_PATH = new File(
			APP_DIR_PATH, "makeuptemplate").getPath();
	
	
	/**
	 * Built from the storage root plus the platform's standard downloads directory name, not under
	 * the app directory.
	 */
	public static final String DOWNLOADS_DIR_PATH = new File(SD_ROOT_PATH,
			Environment.DIRECTORY_DOWNLOADS).getPath();
	public static final String SRC_IMAGE_PATH = new File(APP_DIR_PATH,
			"src.jpg").getPath();
	public static final String SHARE_TEMP_PATH = new File(APP_DIR_PATH,
			"share_temp.jpg").getPath();
	//大学分享图片
	public static final String COLLEGE_SHARE_TEMP_PATH = new File(APP_DIR_PATH,
			"college_share_temp.jpg").getPath();
	//大学分享图片
	public static final String COLLEGE_SHARE_IMAGE_PATH = new File(APP_DIR_PATH,
			"college_share_image.jpg").getPath();
	public static final String RECOMMEND_ICON_PATH = new File(APP_DIR_PATH,
			"recommend_icon.jpg").getPath();
	public static final String RECOMMEND_LARGE_PATH = new File(APP_DIR_PATH,
			"recommend_large.jpg").getPath();
	public static final String SINA_PROFILE_PATH = new File(APP_DIR_PATH,
			"sina_profile.jpg").getPath();
	public static final String BITMAP_1_PATH = new File(APP_DIR_PATH,
			"bitmap_1.jpg").getPath();
	public static final String BITMAP_2_PATH = new File(APP_DIR_PATH,
			"bitmap_2.jpg").getPath();
	public static final String BITMAP_3_PATH = new File(APP_DIR_PATH,
			"bitmap_3.jpg").getPath();
	public static final String WEAK_DAT_PATH = new File(APP_DIR_PATH,
			"weak.dat").getPath();
	public static final String NORMAL_DAT_PATH = new File(APP_DIR_PATH,
			"normal.dat").getPath();
	public static final String STRONG_DAT_PATH = new File(APP_DIR_PATH,
			"strong.dat").getPath();
	/**
	 * Sits directly under the storage root rather than under APP_DIR_PATH, unlike the neighbouring
	 * files.
	 */
	public static final String KEY_POINT_OUTPUT_PATH = new File(SD_ROOT_PATH,
			"key_point_output.txt").getPath();

	public static final String ADD_MAKEUP_PATH = new File(APP_DIR_PATH,
			"add_makeup.txt").getPath();

	/** 发型夹 **/
	public static final String HAIR_TEMPLATE_DIR_PATH = new File(APP_DIR_PATH,
			"hairtemplate").getPath();

	public static final String DEFAULT_SHARE_IMAGE_PATH = new File(APP_DIR_PATH,
			"default_share_image.jpg").getPath();
	public static final String COLLEGE_SAVE_DIR = new File(APP_DIR_PATH,
			"college").getPath();
	public static final String COLLEGE_HAIR_SAVE_DIR = new File(APP_DIR_PATH,
			"collegehair").getPath();
	public static final String COLLEGE_IMAGE_CACHE = new File(APP_DIR_PATH,
			"collegecache").getPath();
	public static final String COLLEGE_PARAM_PATH = new File(APP_DIR_PATH,
			"college_param.txt").getPath();

	/* Path End */

	public static final boolean xiaokaGuideEnabled = true;

	public static final String[] PUZZLE_NEW_CLICKED_KEYS_ARRAY = {
			"puzzle_simple_template_new_is_clicked",
			"puzzle_cartoon_template_new_is_clicked",
			"puzzle_magazine_template_new_is_clicked",
			"puzzle_personality_template_new_is_clicked" };

	/**
	 * Upper bounds shared by the whole process; initScreenSize and setMax overwrite them, so their
	 * value depends on which of those ran last.
	 */
	public static int MAX_WIDTH = 1024;
	public static int MAX_HEIGHT = 1024;

	/* Suffix begin */
	private static String SUFFIX_720W = "@720w";
	private static String SUFFIX_540W = "@540w";
	private static String SUFFIX_480W = "@480w";
	private static String SUFFIX_320W = "@320w";
	private static String SUFFIX_240W = "@240w";
	private static String SUFFIX_160W = "@160w";
	private static String SUFFIX_100W = "@100w";
	/**
	 * Defaults stand until initScreenSuffix runs; only that method reassigns imageSuffix and
	 * thumbSuffix from the private SUFFIX_ values.
	 */
	public static String imageSuffix = SUFFIX_720W;
	public static String thumbSuffix = SUFFIX_240W;
	/**
	 * Set to true only inside initScreenSize's low-memory branch; nothing in this class sets it
	 * back to false.
	 */
	public static boolean lowMemoryMode = false;

	/**
	 * Built-in face template ids checked by isFaceTemplateId and isFaceTemplateAvailable with a
	 * linear scan; any id outside this list counts as available only when the database reports it.
	 */
	private static final int[] FACE_TEMPLATE_IDS = new int[] { 1011001,
			1011002, 1011003, 1011004, 1021001, 1031001, 1031002, 1031003,
			1041001 };

	/**
	 * Sets the bitmap size limits from the display; a null context leaves MAX_WIDTH and MAX_HEIGHT
	 * unchanged.
	 */
	public static void initScreenSize(Context context) {
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();

			// A screen of at least 1080 by 1920 raises both limits from the 1024 default to 1280.
			if (dm.widthPixels >= 1080 && dm.heightPixels >= 1920) {
				MAX_WIDTH = 1280;
				MAX_HEIGHT = 1280;
			}

			// This check runs after the large-screen one and, when it matches, replaces whatever
			// that one set, basing the limits on the actual screen size.
			if (android.os.Build.VERSION.SDK_INT < 11 && dm.density < 2.0f) {
				// getTotalMemory reports MB and returns 0 when /proc/meminfo cannot be read, so an
				// unreadable file also takes this branch. Example: a 480 by 800 screen with 512 MB
				// gives limits of 360 by 600 and turns lowMemoryMode on.
				if (getTotalMemory() <= 512) {
					MAX_WIDTH = (int) (dm.widthPixels * 0.75);
					MAX_HEIGHT = (int) (dm.heightPixels * 0.75);
					lowMemoryMode = true;
				} else {
					MAX_WIDTH = dm.widthPixels;
					MAX_HEIGHT = dm.heightPixels;
				}
			}
		}
	}

	/**
	 * Picks the image and thumbnail suffixes from the screen width; a null context keeps the
	 * current values.
	 */
	public static void initScreenSuffix(Context context) {
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			// Thresholds are inclusive and checked from smallest up, so the first bound the width
			// does not exceed wins. Example: width 600 fails 320, 480 and 540 but meets 720,
			// giving @540w and @240w; any width above 720 gets @720w and @240w.
			if (dm.widthPixels <= 320) {
				imageSuffix = SUFFIX_240W;
				thumbSuffix = SUFFIX_100W;
			} else if (dm.widthPixels <= 480) {
				imageSuffix = SUFFIX_320W;
				thumbSuffix = SUFFIX_160W;
			} else if (dm.widthPixels <= 540) {
				imageSuffix = SUFFIX_480W;
				thumbSuffix = SUFFIX_160W;
			} else if (dm.widthPixels <= 720) {
				imageSuffix = SUFFIX_540W;
				thumbSuffix = SUFFIX_240W;
			} else {
				imageSuffix = SUFFIX_720W;
				thumbSuffix = SUFFIX_240W;
			}
		}
	}

	/**
	 * Sets both limits to the same value in one assignment chain.
	 */
	public static void setMax(int max) {
		MAX_HEIGHT = MAX_WIDTH = max;
	}

	/* Suffix end */

	public static void startStartupTask() {
		// Starts a fresh ClearCacheThread on every call and returns at once without waiting for
		// it.
		ClearCacheThread thread = new ClearCacheThread();
		thread.start();
	}

	/**
	 * Empties a directory depth-first but does not delete dir itself; a null, missing or
	 * non-directory argument is ignored, and the boolean results of delete are not checked.
	 */
	public static void deleteRecursively(File dir) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// The subdirectory has to be emptied first because File.delete only
						// removes an empty directory.
						deleteRecursively(files[i]);
						files[i].delete();
					} else {
						files[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Returns a string of exactly digits decimal characters; zero or a negative count gives an
	 * empty string.
	 */
	public static String randomDigits(int digits) {
		char[] cigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		StringBuffer s = new StringBuffer("");
		Random rand = new Random();
		for (int i = 0; i < digits;) {
			// nextInt(10) yields 0 through 9, so the range test passes every time and each pass
			// appends one digit and advances i.
			int t = Math.abs(rand.nextInt(10));
			if (t >= 0 && t < cigit.length) {
				s.append(cigit[t]);
				i++;
			}
		}
		return s.toString();
	}

	/**
	 * Returns the Wi-Fi MAC with colons turned into underscores, or 16 random digits when no MAC
	 * is reported. Example: "aa:bb:cc" becomes "aa_bb_cc".
	 */
	public static String getWifiMac(Context context) {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
			return macAddress;
		}
		try {
			// An empty or null MAC is replaced by randomDigits(16), so the caller gets a different
			// value on each such call.
			if (macAddress == null || macAddress.length() == 0) {
				return Common.randomDigits(16);
			} else {
				macAddress = macAddress.replaceAll(":", "_");
				return macAddress;
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
			return macAddress;
		}
	}

	/**
	 * Scales src to fill width by height while keeping its aspect ratio, cutting the overflow
	 * equally from both sides. A null source or non-positive size yields null.
	 */
	public static Bitmap centerCropBitmap(Bitmap src, int width, int height) {
		Bitmap bitmap = null;
		if (src == null || width <= 0 || height <= 0) {
			return bitmap;
		}

		int sw = src.getWidth();
		int sh = src.getHeight();

		// When the size already matches, the same instance is returned instead of a copy, so
		// recycling the result also recycles src.
		if (sw - width == 0 && sh - height == 0) {
			return src;
		}

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		try {
			// An out-of-memory failure while allocating the target bitmap is caught and reported
			// as a null result.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

		Canvas canvas = new Canvas(bitmap);
		Rect mSrcRect = new Rect();
		Rect mDestRect = new Rect();

		float dx = 0, dy = 0;
		float temp = 0;
		// Cross-multiplying compares the source and target aspect ratios without division. A wider
		// source keeps full height and trims width; otherwise it keeps full width and trims
		// height. Example: source 400 by 200 into 100 by 100: 40000 > 20000, scale 100/200 = 0.5,
		// visible source width 100/0.5 = 200, dx = (400 - 200) * 0.5 = 100.
		if (sw * height > width * sh) {
			temp = ((float) height / (float) sh);
			temp = width / temp;
			dx = (sw - temp) * 0.5f;
		} else {
			temp = ((float) width / (float) sw);
			temp = height / temp;
			dy = (sh - temp) * 0.5f;
		}

		// Adding 0.5 before the int cast rounds the non-negative offsets to the nearest pixel.
		int leftx = (int) (dx + 0.5f);
		int topy = (int) (dy + 0.5f);
		// The source rectangle is symmetric, trimming leftx from both sides and topy from top and
		// bottom; in the 400 by 200 example it is (100, 0, 300, 200), which drawBitmap scales onto
		// the whole target.
		mSrcRect.set(leftx, topy, sw - leftx, sh - topy);
		mDestRect.set(0, 0, width, height);
		canvas.drawBitmap(src, mSrcRect, mDestRect, paint);

		return bitmap;
	}

	/**
	 * Uses the app_name string resource as the folder name under the storage root, so it can
	 * differ from the fixed APP_DIR_PATH.
	 */
	public static String getAppDirPath(Context context) {
		return new File(SD_ROOT_PATH,
				context.getString(R.string.app_name)).getPath();
	}

	/**
	 * Splits the screen into columnNum columns with columnNum + 1 margins (one on each side of
	 * every column). Zero width or zero columns returns 0, which also prevents division by zero.
	 */
	public static int calcColumnWidth(int screenWidth, int columnNum,
			int columnMargin) {
		if (screenWidth == 0 || columnNum == 0) {
			return 0;
		}
		// Both branches reduce to columnNum + 1 margins. Example: width 720, 3 columns, margin 10:
		// (720 - 40) / 3 = 226 after integer division.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			return (screenWidth - (columnNum - 1 + 2) * columnMargin)
					/ columnNum;
		} else {
			return (screenWidth - (columnNum + 1) * columnMargin) / columnNum;
		}
	}

	/**
	 * Reads the channel string from the application meta-data; returns null for a null context or
	 * when the package lookup fails.
	 */
	public static String getChannel(Context context) {
		String channel = null;
		if (context != null) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null) {
				// The channel comes from a fixed meta-data key in the manifest; the isXxxChannel
				// checks below compare against its value.
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		}

		return channel;
	}

	/**
	 * Returns a stable hyphen-free device id, generated once and then reused from the default
	 * SharedPreferences; a null context yields null.
	 */
	public static String getGmid(Context context) {
		String gmid = null;

		if (context == null) {
			gmid = null;
		} else {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			// Missing and empty stored values are both read as an empty string, and either one
			// triggers generation.
			gmid = sharedPreferences.getString(GMID_KEY, "");

			// The factory's UUID has its hyphens removed before storage, so a 36-character UUID
			// string becomes 32 characters.
			if ("".equals(gmid)) {
				DeviceUUIDFactory factory = new DeviceUUIDFactory(context);
				gmid = factory.getDeviceUUID().toString();
				gmid = gmid.replace("-", "");
				// commit writes synchronously, so the value is persisted before this method
				// returns and later calls read it instead of regenerating.
				sharedPreferences.edit().putString(GMID_KEY, gmid).commit();
			}
		}

		return gmid;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an Activity.
	 */
	public static Intent setLaunchActivityFlagsInIntent(String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Builds a new factory on each call and keeps the hyphens, unlike getGmid, which strips them
	 * and stores the result.
	 */
	public static String getUuid(Context context) {
		return new DeviceUUIDFactory(context).getDeviceUUID().toString();
	}

	/**
	 * Falls back to the literal default name when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName = "1.0.1";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Returns 0 when the package lookup fails, which no installed build reports, so callers can
	 * treat 0 as unknown.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取固件版本
	 * 
	 * @param context
	 *            上下文
	 * @return 固件版本
	 */
	public static String getSoftwareVersion(Context context) {
		// The empty-string default is always replaced by what TelephonyManager returns, which may
		// be null.
		String softwareVersion = "";
		Object telephoneMgr = context.getSystemService(Context.TELEPHONY_SERVICE);
		softwareVersion = ((TelephonyManager) telephoneMgr)
				.getDeviceSoftwareVersion();
		return softwareVersion;
	}

	/**
	 * 获取系统版本号
	 */
	public static String getDeviceVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 */
	public static String getDeviceName() {
		return android.os.Build.MODEL;
	}

	// 获取随机数
	public static String getRamdanNumber() {
		// Fills 20 one-character slots but returns just one of them, picked from indexes 0 to 18,
		// since Math.random() * 19 truncates to at most 18.
		String[] chars = new String[20];
		int char_length = (int) (Math.random() * (chars.length - 1));
		for (int i = 0; i < chars.length; i++) {
			String c = "c";
			int type = (int) (Math.random() * 10);
			char temp = (char) (97 + (int) (Math.random() * 26));
			// Each slot holds an even digit (0, 2, 4, 6, 8) when the random type is even, and
			// otherwise a lowercase letter from 97 + 0..25, i.e. 'a' to 'z'.
			if (type % 2 == 0) {
				c = type + "";
			} else {
				c = temp + "";
			}
			chars[i] = c;
		}
		return chars[char_length];
	}

	// 获取日期
	public static String getDate() {
		// Formats the current local time as year-month-day hour:minute with only the minute
		// zero-padded. Example: month 3, day 7, hour 9, minute 5 gives "...-3-7 9:05".
		Calendar calen = Calendar.getInstance();
		String year = String.valueOf(calen.get(Calendar.YEAR));
		String month = String.valueOf(calen.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calen.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(calen.get(Calendar.HOUR_OF_DAY));

		String minute = String.valueOf(calen.get(Calendar.MINUTE));

		// Calendar.MONTH is zero-based, hence the + 1 above, while the padding covers minutes
		// only, so hours below 10 stay one digit.
		if (calen.get(Calendar.MINUTE) < 10)
			minute = "0" + minute;

		StringBuffer sb = new StringBuffer();
		sb.append(year + "-" + month + "-" + day + " " + hour + ":" + minute);
		return sb.toString();
	}

	/**
	 * Reads the value of the first line of /proc/cpuinfo, lower-cased.
	 */
	public static String getArmInfo() {
		String model = null;
		try {
			// Takes the text after the first colon and its following whitespace, limiting the
			// split to 2 so colons inside the value are kept. File and read errors leave the
			// result null.
			model = new BufferedReader(new FileReader("/proc/cpuinfo"))
					.readLine().split(":\\s+", 2)[1]
					.toLowerCase(Locale.getDefault());
		} catch (FileNotFoundException e) {
			LogUtils.debug(TAG, e.getMessage());
		} catch (IOException e) {
			LogUtils.debug(TAG, e.getMessage());
		}
		return model;
	}

	/**
	 * 手机内存 返回手机内存单位为M
	 */
	public static long getTotalMemory() {
		// Returns total RAM in MB, or 0 when /proc/meminfo cannot be read.
		long mTotal = 0;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			String str2 = localBufferedReader.readLine();

			String[] arrayOfString = str2.split("\\s+");

			// The first line has the form "MemTotal: <n> kB"; token 1 is the kilobyte count, and
			// dividing by 1024 gives MB. Example: 2048000 kB becomes 2000.
			mTotal = Integer.valueOf(arrayOfString[1]).intValue() / 1024;
			localBufferedReader.close();
		} catch (IOException e) {
		}

		return mTotal;
	}

	public static String getCity() {
		return city;
	}

	/**
	 * Overwrites the shared city value for every caller; there is no per-thread or per-screen
	 * copy.
	 */
	public static void setCity(String c) {
		city = c;
	}

	public static boolean isSpecialChannelA(Context context) {
		String channel = getChannel(context);
		// The result of getChannel is dereferenced straight away, so these checks need a non-null
		// context and a channel entry in the manifest meta-data.
		return channel.equals(CHANNEL_ANZHISHICHANG)
				|| channel.equals(CHANNEL_HUAWEI)
				|| channel.equals(CHANNEL_JIFENG)
				|| channel.equals(CHANNEL_AMAZON)
				|| channel.equals(CHANNEL_91);
	}

	public static boolean isXiaomiChannel(Context context) {
		String channel = getChannel(context);
		return channel.equals(CHANNEL_XIAOMI);
	}

	public static boolean is360Channel(Context context) {
		String channel = getChannel(context);
		return channel.equals(CHANNEL_360);
	}

	/**
	 * Checks only the built-in id list; templates held in the database do not count here.
	 */
	public static boolean isFaceTemplateId(int templateId) {
		boolean isFaceTemplateId = false;
		for (int i = 0; i < FACE_TEMPLATE_IDS.length; i++) {
			if (FACE_TEMPLATE_IDS[i] == templateId) {
				isFaceTemplateId = true;
				break;
			}
		}
		return isFaceTemplateId;
	}

	/**
	 * 是否为可用的脸型模板（或者下载成功）
	 * 
	 * @return true:为可用的脸型模板（或者已下载成功）, false:不可用
	 */
	public static boolean isFaceTemplateAvailable(Context context,
			int templateId) {
		// Built-in ids count as available without a database query; any other id is checked
		// through MKDataHelper.hasTemplate. A null context returns false even for a built-in id.
		boolean isFaceTemplateAvailable = false;
		if (context != null) {
			for (int i = 0; i < FACE_TEMPLATE_IDS.length; i++) {
				if (FACE_TEMPLATE_IDS[i] == templateId) {
					isFaceTemplateAvailable = true;
					break;
				}
			}
			if (!isFaceTemplateAvailable) {
				isFaceTemplateAvailable = MKDataHelper.hasTemplate(
						context.getContentResolver(), templateId);
			}
		}
		return isFaceTemplateAvailable;
	}

	/**
	 * 脸型模板是否下载保存
	 * 
	 * @return true: 已下载保存, false: 未下载
	 */
	public static boolean isFaceTemplateStored(Context context, int templateId) {
		// Unlike isFaceTemplateAvailable, this ignores the built-in list and consults only the
		// database.
		if (context != null) {
			return MKDataHelper.hasTemplate(context.getContentResolver(), templateId);
		}
		return false;
	}

	/**
	 * Shows a one-button dialog built from the given context, so that context must be able to host
	 * a dialog, which in practice means an Activity.
	 */
	public static void showSdCardError(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.sd_cannot_save);
		builder.setPositiveButton(R.string.msg_dialog_clear_ok,
				new DismissDialogListener());
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Only the active network is examined, so an idle Wi-Fi link behind an active mobile
			// one reports false.
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return true: 3G mobile network
	 */
	public static boolean isMobileFastNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Only the listed 3G subtypes return true; LTE, eHRPD, 2G, unknown and any
				// unlisted subtype all reach the false branch.
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
				case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
				case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
					return true;
				case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
				case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
				case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
				case TelephonyManager.NETWORK_TYPE_UNKNOWN: // unknown
				default:
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isNonChineseLocale(Context context) {
		String localCode = context.getResources().getConfiguration().locale
				.getLanguage();
		// Tests the language code alone, so "zh" gives false and "en" gives true regardless of
		// country.
		return !localCode.endsWith("zh");
	}

	/**
	 * Formats the current display size as width x height, e.g. "1080x1920".
	 */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * Maps the locale check to one of two codes: any language other than zh becomes "en".
	 */
	public static String getLocaleCode(Context context) {
		return isNonChineseLocale(context) ? "en" : "cn";
	}

	/**
	 * Splits on commas and parses each piece, so "3,1,2" gives {3, 1, 2}. Null or empty input
	 * returns null, not an empty array.
	 */
	public static int[] parseIntArray(String arrayString) {
		int[] intArray = null;
		if (arrayString != null && arrayString.length() != 0) {
			String[] stringArray = arrayString.split(",");
			intArray = new int[stringArray.length];
			for (int i = 0; i < stringArray.length; i++) {
				// Integer.parseInt rejects surrounding spaces and empty pieces, so "1, 2" or
				// "1,,2" throws NumberFormatException to the caller.
				intArray[i] = Integer.parseInt(stringArray[i]);
			}
		}
		return intArray;
	}

	/**
	 * Inverse of parseIntArray: {4, 5} becomes "4,5". A null or empty array yields null.
	 */
	public static String joinIntArray(int[] intArray) {
		String string = null;
		if (intArray != null && intArray.length != 0) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < intArray.length; i++) {
				stringBuffer.append(intArray[i]);
				// A comma goes after every element except the last, so no trailing separator is
				// produced.
				if (i != intArray.length - 1) {
					stringBuffer.append(",");
				}
			}
			string = stringBuffer.toString().trim();
		}
		return string;
	}

}

/*
 * Holds only string constants used as event identifiers. Their prefixes group them by screen:
 * splash, photo capture, makeup, puzzle, hair, activity, landscape, settings, overall navigation,
 * launch promotion, school, beautify and network monitoring. The class has no methods or state.
 * Every value is distinct. Each one is a compile-time constant, so classes that reference it get
 * the string inlined and must be rebuilt when a value changes.
 */
package com.velbevik.show.utils;

public class UmengUtils {

    // 启动开屏相关
    public static final String OVERALL_SPLASHSHOW = "overall_splashshow"; // 开屏页面显示
    public static final String OVERALL_SPLASHCLICK = "overall_splashclick"; // 开屏页面点击

    // 拍照页面相关
    public static final String SELFCAPTURE_GOTOBEAUTY="selfcapture_gotobeauty"; // 选择美妆
    public static final String SELFCAPTURE_FRONTCAPTURE="selfcapture_frontcapture"; // 前置拍照
    public static final String SELFCAPTURE_BACKCAPTURE="selfcapture_backcapture"; // 后置拍照
    public static final String SELFCAPTURE_SELECTPHOTO="selfcapture_selectphoto"; // 图库选择照片
    public static final String SELFCAPTURE_TAKEBYVOLUME="selfcapture_takebyvolume"; // 音量键拍照
    public static final String SELFCAPTURE_FDSUCCESS="selfcapture_fdsuccess"; // 人脸检测成功
    public static final String SELFCAPTURE_FDFAILED="selfcapture_fdfailed"; // 人脸检测失败
    public static final String SELFCAPTURE_SAVEPHOTO="selfcapture_savephoto"; // 保存图片
    /**
     * The three strength levels are separate ids rather than one id with a parameter.
     */
    public static final String SELFCAPTURE_SAVEPHOTO_BEST="selfcapture_savephoto_best"; // 美颜-大
    public static final String SELFCAPTURE_SAVEPHOTO_BETTER="selfcapture_savephoto_better"; // 美颜-中
    public static final String SELFCAPTURE_SAVEPHOTO_WEAK="selfcapture_savephoto_weak"; // 美颜-小
    public static final String SELFCAPTURE_SAVEPHOTO_FILTER="selfcapture_savephoto_filter"; // 选择滤镜
    public static final String SELFCAPTURE_SHARETOWECHAT="selfcapture_sharetowechat"; // 保存并分享到微信好友
    public static final String SELFCAPTURE_SHARETOFRIENDS="selfcapture_sharetofriends"; // 保存并分享到微信朋友圈
    public static final String SELFCAPTURE_SHARETOSINA="selfcapture_sharetosina"; // 保存并分享到新浪微博
    public static final String SELFCAPTURE_SHARETOQZONE="selfcapture_sharetoqzone"; // 保存并分享到qq空间
    /**
     * The mixed-case "sharetoQQ" is part of the value, and String equality is case-sensitive, so
     * lowercasing it would produce a different id.
     */
    public static final String SELFCAPTURE_SHARETO_QQ="selfcapture_sharetoQQ"; // 保存图片并分享到好友
    public static final String SELFCAPTURE_QQIMAGE="selfcapture_qqimage"; // 保存图片并分享到qq
    public static final String SELFCAPTURE_ANOTHER="selfcapture_another"; // 重新编辑相册
    
    
    // 美妆页面相关
    public static final String MAKEUP_LOCKCLICK="makeup_lockclick"; // 点击锁住的美妆
    public static final String MAKEUP_LOCKRMD="makeup_lockrmd"; // 锁住的美妆点击跳转应用推荐
    public static final String MAKEUP_UNLOCKED="makeup_unlocked"; // 点击未锁的美妆
    public static final String MAKEUP_TODAY="makeup_today"; // 点击每日一妆
    public static final String MAKEUP_VIEWTUTORIAL="makeup_viewtutorial"; // 点击观看教程按钮
    public static final String MAKEUP_GOTOHIGIRL="makeup_gotohigirl"; // 点击嗨女郎按钮
    
    // 拼图页面相关
    public static final String PINTU_START = "pintu_start"; // 只要进入就计算
    public static final String PINTU_SAVE = "pintu_save"; // 保存才计算
    
    // 美型页面相关
    public static final String HAIR_CLMF="hair_clmf"; // 点击美妆
    public static final String HAIR_CLICK="hair_click"; // 点击发型
    public static final String HAIR_FDSUCCESS="hair_fdsuccess"; // 人脸检测成功
    public static final String HAIR_FDFAILED="hair_fdfailed"; // 人脸检测失败
    public static final String HAIR_MANUAL="hair_manual"; // 手动调整
    public static final String HAIR_SAVEPHOTO="hair_savephoto"; // 保存图片
    
    // 活动页面相关
    public static final String ACTIVITY_SHOW="activity_show"; // 查看活动
    public static final String ACTIVITY_CLICK="activity_click"; // 点击活动
    public static final String ACTIVITY_JOIN="activity_join"; // 参与活动
    public static final String ACTIVITY_SUCCESS="activity_success"; // 参与活动
    
    // 风景页面相关
    public static final String LANDSCAPE_GOTOPINTU = "landscape_gotopintu"; // 去进行拼图
    public static final String LANDSCAPE_SAVEPHOTO = "landscape_savephoto"; // 保存图片
    public static final String LANDSCAPE_SAVEPHOTO_WORDS = "landscape_savephoto_words"; // 选择文字
    public static final String LANDSCAPE_SAVEPHOTO_FILTER = "landscape_savephoto_filter"; // 选择滤镜
    
    // 点击设置页面
    public static final String SETTINGS_REMDWECHAT = "settings_remdwechat"; // 点击推荐应用到微信
    public static final String SETTINGS_REMDFRIENDS = "settings_remdfriends"; // 点击推荐应用到人脉圈
    public static final String SETTINGS_REMDWEIBO = "settings_remdweibo"; // 点击推荐应用到微博
    public static final String SETTINGS_REMDQQ = "settings_remdqq"; // 点击推荐应用到QQ好友
    public static final String SETTINGS_REMDQZONE = "settings_remdqzone"; // 点击推荐应用到QQ空间
    public static final String SETTINGS_REMDSMS = "settings_remdsms"; // 点击推荐应用到短信
    public static final String SETTINGS_LAUNCHCAM = "settings_launchcam"; // 点击启动拍美妆
    public static final String SETTINGS_CHECKUPDATE = "settings_checkupdate"; // 点击检查更新
    
    // 整体打点
    public static final String OVERALL_SELFCAPTURE = "overall_selfcapture"; // 点击拍照页面tag
    public static final String OVERALL_DYNAMIC = "overall_dynamic"; // 点击动态页面tag
    public static final String OVERALL_MAKEUP = "overall_makeup"; // 点击美妆页面
    public static final String OVERALL_HAIR = "overall_hair"; // 点击美型页面
    public static final String OVERALL_PINTU = "overall_pintu"; // 点击拼图页面tag
    public static final String OVERALL_TALK = "overall_talk"; // 点击聊天页面tag
    public static final String OVERALL_SETTINGS = "overall_settings"; // 点击设置页面tag
    public static final String OVERALL_LANDSCAPE = "overall_landscape"; // 点击风景页面tag
    public static final String OVERALL_SCHOOL = "overall_school"; // 点击学校页面tag
    public static final String OVERALL_GIFT = "overall_gift"; // 点击礼品页面tag
    public static final String OVERALL_APPBBS = "overall_appbbs"; // 点击论坛页面tag
    public static final String OVERALL_APPRMD = "overall_apprmd"; // 点击应用荐页面tag
    public static final String OVERALL_ABOUTUS = "overall_aboutus"; // 点击关于我们页面tag
    public static final String OVERALL_PUSHLAUNCH = "overall_pushlaunch"; // 点击推送消息进入
    public static final String OVERALL_MENU = "overall_menu"; // 点击侧滑菜单页面tag
    public static final String OVERALL_RMDUS = "overall_rmdus"; // 点击推荐我们页面tag
    public static final String OVERALL_PROMOTION = "overall_promotion"; // 点击启动美妆
    public static final String OVERALL_PROMOTIONSHOW = "overall_promotionshow"; // 启动促销条显示
    
    // APP启动初始化时需要记录的日志
    public static final String OVERALL_LAUNCH_AD_INIT = "overall_LaunchAdInit"; // 推广条初始化
    public static final String OVERALL_LAUNCH_AD_SHOW = "overall_LaunchAdShow"; // 推广条显示
    public static final String OVERALL_LAUNCH_AD_DOWNLOAD = "overall_LaunchAdDownload"; // 推广条点击下载
    public static final String OVERALL_LAUNCH_AD_INSTALL = "overall_LaunchAdInstall"; // 推广条安装
    public static final String OVERALL_APPBBSSHOW = "overall_appbbsshow"; // 即将进入论坛页面显示
    public static final String OVERALL_GIFTSHOW = "overall_giftshow"; // 即将进入礼物页面显示
    public static final String OVERALL_APPRMDSHOW = "overall_apprmdshow"; // 即将进入应用荐页面显示
    
    // 学校
    public static final String SCHOOL_MAKEUP="school_makeup"; // 美妆
    public static final String SCHOOL_SKIN="school_skin"; // 美肤
    public static final String SCHOOL_SHOW="school_show"; // 晒图
    public static final String SCHOOL_TALK="school_talk"; // 吐槽
    public static final String SCHOOL_DISPLAY = "school_display"; // 展示
    public static final String SCHOOL_MY = "school_my"; // 我的
    public static final String SCHOOL_GROUP = "school_group"; // 小组
    public static final String SCHOOL_REMMOND = "school_recommend"; // 推荐
    public static final String SCHOOL_HAIR = "school_hair"; // 美发
    public static final String SCHOOL_BODY = "school_body"; // 美型
    public static final String SCHOOL_LEARNMAKEUP = "school_learnmakeup"; // 学美妆
    public static final String SCHOOL_SHAREPHOTO = "school_sharephoto"; // 分享图片
    public static final String SCHOOL_TRYMAKEUP = "school_trymakeup"; // 试妆
    public static final String SCHOOL_BANNER_RMD = "school_banner_rmd"; // banner推荐
    public static final String SCHOOL_BANNER_GUP = "school_banner_gup"; // banner圈子
    
    
    /**
     * Beautify ids repeat suffixes such as fdsuccess, fdfailed, savephoto and manual; the prefix
     * is what keeps each value unique.
     */
    public static final String BEAUTIFY_SAVEPHOTO="beautify_savephoto";
    public static final String BEAUTIFY_FDFAILED="beautify_fdfailed";
    public static final String BEAUTIFY_FDSUCCESS="beautify_fdsuccess";
    public static final String BEAUTIFY_CAPTUREPHOTO="beautify_capturephoto";
    public static final String BEAUTIFY_SELECTPHOTO="beautify_selectphoto";
    public static final String BEAUTIFY_GOTOMAKEUP="beautify_gotomakeup";
    public static final String BEAUTIFY_GOTOSKIN="beautify_gotoskin";
    public static final String BEAUTIFY_MANUAL="beautify_manual";
    
    /**
     * A second set of makeup ids alongside the earlier MAKEUP_ group; "makeup_fdsuccess" differs
     * from "hair_fdsuccess" only by prefix.
     */
    public static final String MAKEUP_SELECTPHOTO="makeup_selectphoto";
    public static final String MAKEUP_CAPTUREPHOTO="makeup_capturephoto";
    public static final String MAKEUP_FDSUCCESS="makeup_fdsuccess";
    public static final String MAKEUP_FDFAILED="makeup_fdfailed";
    public static final String MAKEUP_FINETUNE="makeup_finetune";
    public static final String MAKEUP_SAVEPHOTO="makeup_savephoto";
    public static final String MAKEUP_GOTOHAIR="makeup_gotohair";
    public static final String MAKEUP_MANUAL="makeup_manual";
    
	 public static final String OVERALL_BEAUTIFY = "overall_beautify";
	 
	 public static final String SCHOOL_MY_EARN = "school_my_earn";
	 public static final String SCHOOL_MY_EDIT = "school_my_edit";
	 
	 /**
	  * Each of six page prefixes (selfcapture, beautify, makeup, hair, pintu, landscape) takes the
	  * same four suffixes, promotion, gotoschool, gototopic and gotogroup, giving 24 constants.
	  */
	 public static final String SELFCAPTURE_PROMOTION = "selfcapture_promotion";
	 public static final String SELFCAPTURE_GOTOSCHOOL ="selfcapture_gotoschool";
	 public static final String SELFCAPTURE_GOTOTOPIC = "selfcapture_gototopic";
	 public static final String SELFCAPTURE_GOTOGROUP ="selfcapture_gotogroup";
	 
	 public static final String BEAUTIFY_PROMOTION = "beautify_promotion";
	 public static final String BEAUTIFY_GOTOSCHOOL = "beautify_gotoschool";
	 public static final String BEAUTIFY_GOTOTOPIC = "beautify_gototopic";
	 public static final String BEAUTIFY_GOTOGROUP = "beautify_gotogroup";
	 
	 public static final String MAKEUP_PROMOTION = "makeup_promotion";
	 public static final String MAKEUP_GOTOSCHOOL = "makeup_gotoschool";
	 public static final String MAKEUP_GOTOTOPIC = "makeup_gototopic";
	 public static final String MAKEUP_GOTOGROUP = "makeup_gotogroup";
	 
	 public static final String HAIR_PROMOTION = "hair_promotion";
	 public static final String HAIR_GOTOSCHOOL = "hair_gotoschool";
	 public static final String HAIR_GOTOTOPIC ="hair_gototopic";
	 public static final String HAIR_GOTOGROUP = "hair_gotogroup";
	 
	 public static final String PINTU_PROMOTION = "pintu_promotion";
	 public static final String PINTU_GOTOSCHOOL = "pintu_gotoschool";
	 public static final String PINTU_GOTOTOPIC = "pintu_gototopic";
	 public static final String PINTU_GOTOGROUP = "pintu_gotogroup";
	 
	 public static final String LANDSCAPE_PROMOTION = "landscape_promotion";
	 public static final String LANDSCAPE_GOTOSCHOOL = "landscape_gotoschool";
	 public static final String LANDSCAPE_GOTOTOPIC = "landscape_gototopic";
	 public static final String LANDSCAPE_GOTOGROUP = "landscape_gotogroup";
	
	 
	 
	 
	 /**
	  * Each monitor value joins a feature with a network state of wifi, 3g or nonetwork; the
	  * splash pair has only wifi and 3g.
	  */
	 public static final String MONITOR_SPLASH_WIFI = "monitor_splash_wifi";
	 public static final String MONITOR_SPLASH_3G = "monitor_splash_3g";
	 public static final String MONITOR_FACETRACKING_WIFI = "monitor_facetracking_wifi";
	 public static final String MONITOR_FACETRACKING_3G = "monitor_facetracking_3g";
	 public static final String MONITOR_FACETRACKING_NONETWORK = "monitor_facetracking_nonetwork";
	 public static final String MONITOR_VELBEVIK_WIFI = "monitor_velbevik_wifi";
	 public static final String MONITOR_VELBEVIK_3G = "monitor_velbevik_3g";
	 public static final String MONITOR_VELBEVIK_NONETWORK = "monitor_velbevik_nonetwork";
	 
	 
	 /**
	  * School free-trial, sign-in and earning ids. The SCHOOL_MY_SIGN and SCHOOL_MY_GOTOEARN
	  * values each have sub-ids formed by appending a suffix, such as "school_my_sign" plus
	  * "_press".
	  */
	 public static final String SCHOOL_FREETRIAL = "school_freetrial";
	 public static final String SCHOOL_FREEPRODUCT = "school_freeproduct";
	 public static final String SCHOOL_FREEPRODUCT_APPLY = "school_freeproduct_apply";
	 public static final String SCHOOL_FREEPRODUCT_FEEDBACK = "school_freeproduct_feedback";
	 public static final String SCHOOL_FREEPRODUCT_GOTOTOP = "school_freeproduct_gototop";
	 public static final String SCHOOL_MY_SIGN = "school_my_sign";
	 public static final String SCHOOL_MY_SIGN_PRESS = "school_my_sign_press";
	 public static final String SCHOOL_MY_SIGN_RULE = "school_my_sign_rule";
	 public static final String SCHOOL_MY_SIGN_DETAILS = "school_my_sign_details";
	 public static final String SCHOOL_MY_SIGN_REMDFRIENDS = "school_my_sign_remdfriends";
	 public static final String SCHOOL_MY_SIGN_REMDWEIBO = "school_my_sign_remdweibo";
	 public static final String SCHOOL_MY_SIGN_REMDWECHAT = "school_my_sign_remdwechat";
	 public static final String SCHOOL_MY_GOTOEARN = "school_my_gotoearn";
	 public static final String SCHOOL_MY_GOTOEARN_RULE = "school_my_gotoearn_rule";
	 
}

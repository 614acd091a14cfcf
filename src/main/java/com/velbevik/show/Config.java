/*
 * Stores the app's user options, one-time hint flags and server-sent content descriptors in one
 * private SharedPreferences file named "setting", reached through a single shared instance.
 * Callers get the instance from getInstance and must call init with a Context before anything
 * else, because every preference accessor goes through the prefs handle that init opens. Most
 * values pair a getter that supplies a default with a setter that commits at once. The save*Info
 * methods copy a server object's fields in one edit and clear the matching valid flag, which a
 * later set*Valid(true) turns back on. The version and versionUrl fields live only in memory.
 */
package com.velbevik.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.velbevik.show.server.data.ActionUrlInfo;
import com.velbevik.show.server.data.BackgroundInfo;
import com.velbevik.show.server.data.DownloadAppInfo;
import com.velbevik.show.server.data.DynamicAdInfo;
import com.velbevik.show.server.data.FavouriteInfo;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.server.data.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * No preference values are cached here: each getter reads the SharedPreferences handle directly,
 * so a setter's write is visible to the next getter call in the same process.
 */
public class Config
{
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing here
     * resets it.
     */
    private static Config instance = null;

    /**
     * Set by init and passed to Common.getVersionCode in updateLastVersionCode.
     */
    private Context context;
    /**
     * Null until init runs; every preference getter and setter dereferences it, so calling one
     * before init throws NullPointerException.
     */
    private SharedPreferences prefs;

    /**
     * One-time hint keys; their getters default to true, so on a fresh install they report a first
     * visit until the matching setter stores false.
     */
    private static final String FIRST_CAMERA = "first_camera";
    private static final String FIRST_MZ = "first_mz";
    private static final String IS_FIRST_MAKEUP = "is_first_makeup";

    /**
     * These hint keys also default to true in their getters.
     */
    private static final String IS_FIRST_ADJUST = "is_first_adjust";
    private static final String IS_FIRST_HAIR_POINT = "is_first_hair_point";
    private static final String IS_FIRST_HAIR_MOVE = "is_first_hair_move";
    private static final String IS_FIRST_UNDO = "is_first_undo";

    /**
     * User option keys with different defaults: auto save false, system album true, direct to
     * camera false.
     */
    private static final String AUTO_SAVE = "auto_save";
    private static final String SYSTEM_ALBUM = "system_album";
    private static final String DIRECT_TO_CAMERA = "direct_to_camera";

    /**
     * Read with a default of true, so the sample counts as shown until it is set to false.
     */
    private static final String IS_SHOW_ADJUST_FACE_SAMPLE = "is_show_adjust_face_sample";

    /**
     * Stored and read as a plain string, reading as null when never set.
     */
    private static final String GMID = "gmid";

    /**
     * Badge flags for settings and updates both default to false; UPDATE_VERSION_CODE holds a
     * version string that defaults to "1.0.0".
     */
    private static final String SETTING_NEW = "setting_new";
    private static final String UPDATE_NEW = "update_new";
    private static final String UPDATE_VERSION_CODE = "update_version_code";

    /**
     * Promotion keys, all written together by savePromotionInfo; the id reads back as -1, and icon
     * and url as null, when nothing has been saved.
     */
    private static final String PROMOTION_ID = "promotion_id";
    private static final String PROMOTION_VALID = "promotion_valid";
    private static final String PROMOTION_FIRST_SHOW = "promotion_first_show";
    private static final String PROMOTION_ICON = "promotion_icon";
    private static final String PROMOTION_URL = "promotion_url";

    /**
     * The stored key is the string literal, not the constant's name, so changing a literal orphans
     * values already saved on devices; this holds for every key in the class.
     */
    private static final String KEY_DOWNLOADAAPP_VALID = "key_downloaapp_vaild";
    private static final String KEY_DOWNLOADAPP_URL = "key_downloadapp_url";
    private static final String KEY_DOWNLOADAPP_ICON = "key_downloadapp_icon";
    private static final String KEY_DOWNLOADAPP_ID = "key_downloadapp_id";
    private static final String KEY_DOWNLOADAPP_FILEPATH = "key_downloadapp_filepath";
    private static final String KEY_DOWNLOADAPP_PACKAGENAME = "key_downloadapp_packagename";


    /**
     * The animation hint defaults to true and the app bar flag to false.
     */
    private static final String IS_FIRST_ANIMATION = "is_first_animation";
    private static final String IS_SHOW_APPBAR = "is_show_appbar";

    /**
     * SHOW_GIRL_PROMOTIONVER holds the last int version seen; setGirlpromotionver compares against
     * it to decide whether to raise IS_SHOW_GIRL_PROMOTION.
     */
    private static final String IS_SHOW_GIRL_COLLEGE = "is_show_girl_college";
    private static final String SHOW_GIRL_PROMOTIONVER = "show_girl_promotionver";
    private static final String IS_SHOW_GIRL_PROMOTION = "is_show_girl_promotion";

    /**
     * The message count defaults to ZERO, the new hair icon url to null and its show flag to
     * false.
     */
    private static final String KEY_COLLEGE_NEW_MSG_NUM = "key_college_new_msg_num";
    private static final String KEY_NEW_HAIR_ICON_URL = "key_new_hair_icon_url";
    private static final String KEY_IS_SHOW_NEW_HAIR_ICON = "key_is_show_new_hair_icon";

    /**
     * setHairVer raises KEY_IS_NEW_HAIR_VERSION and KEY_IS_NEW_HAIR together when a higher version
     * arrives; each flag is then cleared on its own through its setter.
     */
    private static final String KEY_HAIR_VERSION = "key_hair_version";
    private static final String KEY_IS_NEW_HAIR_VERSION = "key_is_new_hair_version";
    private static final String KEY_IS_NEW_HAIR = "key_is_new_hair";
    private static final String KEY_HAIR_UNLOCK_URL = "key_hair_unlock_url";
    /**
     * Read with a default of true, so hair content counts as locked until setHairIsLocked(false)
     * is stored.
     */
    private static final String KEY_IS_HAIR_LOCKED = "key_is_hair_locked";

    /**
     * Puzzle keys follow the same raise-on-higher-version rule as the hair keys, through
     * setPuzzleVer.
     */
    private static final String PUZZLE_VERSION = "puzzle_version";
    private static final String IS_NEW_PUZZLE_VERSION = "is_new_puzzle_version";
    private static final String IS_NEW_PUZZLE = "is_new_puzzle";

    // SharedPreferences 文件名
    private static final String SETTING = "setting";

    // 首页跟换模板 -- Config数据项
    private static final String ACTION_VALID = "action_valid";
    /**
     * Written by saveActionInfo together with the function list, and read back as null when
     * absent.
     */
    private static final String ACTION_PICTUREURL = "action_pictureurl";
    private static final String ACTION_URL = "action_url";
    // 所对应的功能
    private static final String ACTION_FORFUNCTIONS = "action_forfunctions";
    // 预留的功能icon图标的更换
    private static final String FUNCTION_VALID = "function_valid";
    /**
     * Title, url and icon read as null, and redirect as -1, until saveFunctionInfo has run.
     */
    private static final String FUNCTION_TITLE = "function_title";
    private static final String FUNCTION_URL = "function_url";
    private static final String FUNCTION_ICON = "function_icon";
    private static final String FUNCTION_REDIRECT = "function_redirect";
    // 背景
    private static final String BACKGROUND_VALID = "background_valid";
    private static final String BACKGROUND_URL = "background_url";
    // 想在Module中添加的动态广告
    private static final String MODULE_VALID = "module_valid";
    /**
     * Module keys follow the function key layout plus MODULE_NEW, which only setModuleNew writes;
     * saveModuleInfo leaves it unchanged.
     */
    private static final String MODULE_TITLE = "module_title";
    private static final String MODULE_URL = "module_url";
    private static final String MODULE_ICON = "module_icon";
    private static final String MODULE_REDIRECT = "module_redirect";
    private static final String MODULE_NEW = "module_new";
    // Favourite 动态图片
    private static final String FAVOURITE_VALID = "favourite_valid";
    /**
     * Favourite keys add a description string to the module layout; FAVOURITE_NEW is likewise
     * written only by setFavouriteNew.
     */
    private static final String FAVOURITE_TITLE = "favourite_title";
    private static final String FAVOURITE_URL = "favourite_url";
    private static final String FAVOURITE_ICON = "favourite_icon";
    private static final String FAVOURITE_REDIRECT = "favourite_redirect";
    private static final String FAVOURITE_NEW = "favourite_new";
    private static final String FAVOURITE_DESCRIPTION = "favourite_description";

    // 向Module中添加动态图标
    private static final String RECOMMEND_VALID = "recommend_valid";
    /**
     * Recommend keys repeat the favourite layout one key for one key.
     */
    private static final String RECOMMEND_TITLE = "recommend_title";
    private static final String RECOMMEND_URL = "recommend_url";
    private static final String RECOMMEND_ICON = "recommend_icon";
    private static final String RECOMMEND_REDIRECT = "recommend_redirect";
    private static final String RECOMMEND_NEW = "recommend_new";
    private static final String RECOMMEND_DESCRIPTION = "recommend_description";

    // 首页分享View标准形式广告
    private static final String SHARE_BANNER_ICON_VALID = "share_banner_icon_valid";

    // 5大模块, 拍照, 美妆, 皮肤, 瘦脸, 美发
    private static final String HAIR_GROUP_ICON_VALID = "hair_group_icon_valid";
    /**
     * Per-group validity flags, selected by gid 202 to 206 in setGroupIconValid and
     * isGroupIconValid.
     */
    private static final String FACELIFT_GROUP_ICON_VALID = "facelift_group_icon_valid";
    private static final String SKIN_GROUP_ICON_VALID = "skin_group_icon_valid";
    private static final String MAKEUP_GROUP_ICON_VALID = "makeup_group_icon_valid";
    private static final String PHOTO_GROUP_ICON_VALID = "photo_group_icon_valid";

    /**
     * Per-group icon urls, selected by the same gid values in saveGroupIcons and getGroupIconUrl.
     */
    private static final String PHOTO_GROUP_ICON = "photo_group_icon";
    private static final String MAKEUP_GROUP_ICON = "makeup_group_icon";
    private static final String SKIN_GROUP_ICON = "skin_group_icon";
    private static final String FACELIFT_GROUP_ICON = "facelift_group_icon";
    private static final String HAIR_GROUP_ICON = "hair_group_icon";
    /**
     * getHairTemplateDefaultPage reads this with a default of 1.
     */
    private static final String KEY_HAIR_TEMPLATE_DEFAULT_PAGE = "key_hair_template_default_page";
    /**
     * Read by getDownloadAppTitle, which returns null when the key is absent.
     */
    private static final String KEY_DOWNLOADAPP_TITLE = "key_downloadapp_title";

    /**
     * The clause flag defaults to true, so the clause counts as needing display until
     * setNeedShowClause(false); the local hair init flag defaults to false.
     */
    private static final String NEED_SHOW_CLAUSE = "need_show_clause";
    private static final String INIT_LOCAL_HAIR = "init_local_hair";

    /**
     * Badge flags that default to false in their getters.
     */
    private static final String SHOULD_SHOW_SNIPTIP_NEW = "should_show_sniptip_new";
    private static final String SHOULD_SHOW_FAVOURITE_NEW = "should_show_favourite_new";
    private static final String SHOULD_SHOW_RECOMMEND_NEW = "should_show_recommend_new";
    /**
     * Holds the compact date string built by saveDateMessageShown.
     */
    private static final String DATE_MESSAGE_SHOWN = "date_message_shown";

    /**
     * Kept in memory only, never written to preferences, so it starts as null in each process and
     * is lost when the process ends.
     */
    private String version;

    /**
     * In memory only, like version.
     */
    private String versionUrl;

    /**
     * Last app version code recorded by updateLastVersionCode; an absent key reads as 0.
     */
    private static final String LAST_VERSION_CODE = "last_version_code";

    /**
     * Shared int default for counters and version comparisons; changing it changes what every
     * unset int key reads as.
     */
    public static final int ZERO = 0;

    // 设置 -- 是否移动网络也加载图片
    private static final String IS_LOAD_IMAGE_WITHOUT_WIFI = "is_load_image_without_wifi";

    // 设置 -- 是否记录用户在加载图片方式上的设置(默认为不记录)
    private static final String IS_RECORD_LOAD_SETTING = "is_record_load_setting";

    /**
     * Returns the same object on every call after the first; that object has no preferences handle
     * until init is called on it.
     */
    public static Config getInstance()
    {
        if(instance == null)
        {
            instance = new Config();
        }

        return instance;
    }

    /**
     * Opens the private "setting" file that holds every key of this class; calling again replaces
     * both the context and the handle.
     */
    public void init(Context context)
    {
        this.context = context;
        prefs = this.context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Empty body: nothing is released and prefs stays usable afterwards.
     */
    public void release()
    {

    }

    /**
     * Reads key "FIRSTIN-" plus the entity with a default of true. With needWriteBackToPref true,
     * the first call also stores false, so for entity "camera" the first call returns true and
     * later calls return false. With false, it keeps returning true until setFirstIn stores false.
     */
    public boolean checkFirstIn(String entity, boolean needWriteBackToPref)
    {
        boolean ret = prefs.getBoolean("FIRSTIN-"+entity, true);
        if (ret && needWriteBackToPref)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FIRSTIN-"+entity, false);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the next checkFirstIn in this process already sees false.
            editor.apply();
        }

        return ret;
    }

    /**
     * Uses the same "FIRSTIN-" key scheme as checkFirstIn; storing true makes the next check
     * report a first visit again.
     */
    public void setFirstIn(String entity, boolean firstIn)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FIRSTIN-"+entity, firstIn);
        editor.apply();
    }
    /*update the last-version-code*/
    public boolean updateLastVersionCode() {
        // The installed code is compared with the stored one, which reads as 0 when it was never
        // written.
        int d = Common.getVersionCode(context);
        boolean ret = false;
        // A differing code is stored and true returned. For example, stored 5 and installed 6
        // return true once and false on later calls until the code changes again. A lower code
        // also counts as a change.
        if (d != prefs.getInt(LAST_VERSION_CODE,0)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(LAST_VERSION_CODE, d);
            // commit writes synchronously before returning, unlike the apply used by checkFirstIn.
            editor.commit();
            ret = true;
        }
        return ret;
    }

    public boolean isFirstCamera()
    {
        // A key that was never written reads as true, meaning first use.
        return prefs.getBoolean(FIRST_CAMERA, true);
    }

    public void setFirstCamera(boolean firstCamera)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_CAMERA, firstCamera);
        // commit blocks the calling thread until the write reaches disk; the setters below use the
        // same pattern.
        editor.commit();
    }

    public boolean isFirstMeiZhuang()
    {
        return prefs.getBoolean(FIRST_MZ, true);
    }

    public void setFirstMeiZhuang(boolean firstMZ)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_MZ, firstMZ);
        editor.commit();
    }

    public boolean isFirstMakeup()
    {
        return prefs.getBoolean(IS_FIRST_MAKEUP, true);
    }

    public void setFirstMakeup(boolean firstMakeup)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_MAKEUP, firstMakeup);
        editor.commit();
    }

    public boolean isFirstAdjust()
    {
        return prefs.getBoolean(IS_FIRST_ADJUST, true);
    }

    public void setFirstAdjust(boolean first)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_ADJUST, first);
        editor.commit();
    }

    public boolean isFirstHairPoint()
    {
        return prefs.getBoolean(IS_FIRST_HAIR_POINT, true);
    }

    public void setFirstHairPoint(boolean first)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_HAIR_POINT, first);
        editor.commit();
    }

    public boolean isFirstHairMove()
    {
        return prefs.getBoolean(IS_FIRST_HAIR_MOVE, true);
    }

    public void setFirstHairMove(boolean first)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_HAIR_MOVE, first);
        editor.commit();
    }

    public boolean isAutoSave()
    {
        // Off unless it has been enabled.
        return prefs.getBoolean(AUTO_SAVE, false);
    }

    public void setAutoSave(boolean autoSave)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AUTO_SAVE, autoSave);
        editor.commit();
    }

    public boolean isSystemAlbum()
    {
        // Defaults to true, unlike the auto save and direct-to-camera options.
        return prefs.getBoolean(SYSTEM_ALBUM, true);
    }

    public void setSystemAlbum(boolean system)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SYSTEM_ALBUM, system);
        editor.commit();
    }

    public boolean isDirectToCamera()
    {
        // Defaults to false.
        return prefs.getBoolean(DIRECT_TO_CAMERA, false);
    }

    public void setDirectToCamera(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DIRECT_TO_CAMERA, flag);
        editor.commit();
    }

    public boolean isShowAdjustFaceSample()
    {
        return prefs.getBoolean(IS_SHOW_ADJUST_FACE_SAMPLE, true);
    }

    public void setShowAdjustFaceSample(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_SHOW_ADJUST_FACE_SAMPLE, flag);
        editor.commit();
    }

    public boolean isFirstUndo()
    {
        return prefs.getBoolean(IS_FIRST_UNDO, true);
    }

    public void setFirstUndo(boolean first)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_UNDO, first);
        editor.commit();
    }

    /**
     * Overwrites any earlier value; Editor.putString with null removes the key, so getGmid then
     * returns null.
     */
    public void setGmid(String tags)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GMID, tags);
        editor.commit();
    }

    public String getGmid()
    {
        return prefs.getString(GMID, null);
    }

    public void setUpdateVersionCode(String newCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(UPDATE_VERSION_CODE, newCode);
        editor.commit();
    }

    public String getUpdateVersionCode() {
        // This is only the fallback handed to getString, returned when nothing has been stored.
        String version = "1.0.0";
        version = prefs.getString(UPDATE_VERSION_CODE, version);
        return version;
    }

    public void setSettingNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SETTING_NEW, flag);
        editor.commit();
    }

    public boolean isSettingNew()
    {
        // False until setSettingNew(true).
        return prefs.getBoolean(SETTING_NEW, false);
    }

    public void setUpdateNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(UPDATE_NEW, flag);
        editor.commit();
    }

    public boolean isUpdateNew()
    {
        return prefs.getBoolean(UPDATE_NEW, false);
    }

    public boolean getPromotionValid() {
        boolean ret = false;
        // False until setPromotionValid(true); savePromotionInfo resets it to false.
        ret = this.prefs.getBoolean(this.PROMOTION_VALID,false);
        return ret;
    }

    public void setPromotionValid(boolean valid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROMOTION_VALID, valid);
        editor.commit();
    }

    //***  downloadapp snip tip ***//
    public boolean getDownloadAppValid()
    {
        // False by default and after each saveDownloadAppInfo.
        boolean ret = false;
        ret = this.prefs.getBoolean(this.KEY_DOWNLOADAAPP_VALID,false);
        return ret;
    }

    public void setDownloadAppValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DOWNLOADAAPP_VALID, valid);
        editor.commit();
    }

    /**
     * Writes url, icon and package name in one commit and clears the valid flag, so
     * setDownloadAppValid(true) must follow to expose the new content. The id, file path and title
     * keep their earlier values. A null argument throws NullPointerException.
     */
    public void saveDownloadAppInfo(DownloadAppInfo downloadAppInfo)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DOWNLOADAAPP_VALID, false);
        editor.putString(KEY_DOWNLOADAPP_URL, downloadAppInfo.getUrl());
        editor.putString(KEY_DOWNLOADAPP_ICON, downloadAppInfo.getIcon());
        editor.putString(KEY_DOWNLOADAPP_PACKAGENAME, downloadAppInfo.getPackagename());
        editor.commit();

    }

    public String getDownloadAppUrl()
    {
        String ret = null;
        ret = prefs.getString(KEY_DOWNLOADAPP_URL,null);
        return ret;
    }

    public String getDownloadAppIcon()
    {
        String ret = null;
        ret = prefs.getString(KEY_DOWNLOADAPP_ICON,null);
        return ret;
    }

    public String getDownloadAppTitle()
    {
        String ret = null;
        ret = prefs.getString(KEY_DOWNLOADAPP_TITLE,null);
        return ret;
    }

    public String getDownloadAppPackageName()
    {
        String ret = null;
        ret = prefs.getString(KEY_DOWNLOADAPP_PACKAGENAME,null);
        return ret;
    }

    public void setDownloadAppId(long id)
    {
        SharedPreferences.Editor editor = prefs.edit();
        // Kept until overwritten; nothing in this class clears it.
        editor.putLong(KEY_DOWNLOADAPP_ID, id);
        editor.commit();
    }

    public Long getDownloadAppId()
    {
        long ret = -1;
        // The long default of -1 is boxed into the Long result, so this never returns null.
        ret = prefs.getLong(KEY_DOWNLOADAPP_ID,-1);
        return ret;
    }

    public void setDownloadAppFilePath(String filepath)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_DOWNLOADAPP_FILEPATH, filepath);
        editor.commit();
    }

    public String getDownloadAppFilePath()
    {
        String ret = null;
        // Null until setDownloadAppFilePath stores a path.
        ret = prefs.getString(KEY_DOWNLOADAPP_FILEPATH,null);
        return ret;
    }

    //***  downloadapp snip tip ***//



    public int getPromotionId()
    {
        int ret = -1;
        // -1 means savePromotionInfo has never run.
        ret = this.prefs.getInt(this.PROMOTION_ID,-1);
        return ret;
    }

    public boolean isPromotionFirstShow() {
        // False until savePromotionInfo sets it; callers clear it again with
        // setPromotionFirstShow(false).
        return prefs.getBoolean(PROMOTION_FIRST_SHOW, false);
    }

    public void setPromotionFirstShow(boolean showFirst) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROMOTION_FIRST_SHOW, showFirst);
        editor.commit();
    }

    public String getPromotionIcon()
    {
        String ret = null;
        ret = prefs.getString(PROMOTION_ICON,null);
        return ret;
    }

    public String getPromotionUrl()
    {
        String ret = null;
        ret = prefs.getString(PROMOTION_URL,null);
        return ret;
    }

    /**
     * Writes id, icon and url in one commit, clears the valid flag and marks the promotion for a
     * first showing; saving again with the same id still resets first-show to true.
     */
    public void savePromotionInfo(PromotionInfo promotionInfo)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROMOTION_VALID, false);
        editor.putInt(PROMOTION_ID, promotionInfo.getId());
        editor.putString(PROMOTION_ICON, promotionInfo.getIcon());
        editor.putString(PROMOTION_URL, promotionInfo.getUrl());
        editor.putBoolean(PROMOTION_FIRST_SHOW, true);
        editor.commit();
    }

    public void setIsFirstAnimation(boolean isFirstAnimation){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_ANIMATION, isFirstAnimation);
        editor.commit();
    }

    public boolean isFirstAnimation(){
        // Defaults to true until the animation flag is stored as false.
        return prefs.getBoolean(IS_FIRST_ANIMATION, true);
    }

    public void setIsShowAppbar(boolean isShowAppbar){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_SHOW_APPBAR, isShowAppbar);
        editor.commit();
    }

    public boolean isShowAppbar(){
        // Defaults to false.
        return prefs.getBoolean(IS_SHOW_APPBAR, false);
    }

    public void setIsShowGirlCollege(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_SHOW_GIRL_COLLEGE,value);
        editor.commit();
    }
    public boolean isShowGirlCollege(){
        // Defaults to false.
        return prefs.getBoolean(IS_SHOW_GIRL_COLLEGE, false);
    }

    /**
     * Stores ver and raises IS_SHOW_GIRL_PROMOTION only when ver differs from the stored value,
     * which starts at ZERO. With 3 stored, ver 4 and ver 2 both store the new value and raise the
     * flag, while ver 3 changes nothing. Unlike setHairVer and setPuzzleVer, a lower value also
     * counts as new.
     */
    public void setGirlpromotionver(int ver)
    {
        SharedPreferences.Editor editor = prefs.edit();
        int girlpromotionver = ZERO;
        girlpromotionver = prefs.getInt(SHOW_GIRL_PROMOTIONVER, ZERO);
        if(ver!=girlpromotionver)
        {
            editor.putInt(SHOW_GIRL_PROMOTIONVER,ver);
            editor.putBoolean(IS_SHOW_GIRL_PROMOTION,true);
        }

        // When ver matches, this commits an empty edit and the stored values stay as they were.
        editor.commit();
    }
    public int getGirlpromotionver()
    {
        return prefs.getInt(SHOW_GIRL_PROMOTIONVER, ZERO);
    }

    public boolean getIsShowGirlPromotion()
    {
        // Stays true after being raised until setIsShowGirlPromotion(false), even across later
        // calls with the same version.
        return prefs.getBoolean(IS_SHOW_GIRL_PROMOTION,false);
    }
    public void setIsShowGirlPromotion(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_SHOW_GIRL_PROMOTION,value);
        editor.commit();
    }

    public int getCollegeNewMsgNum()
    {
        // ZERO when never set.
        return prefs.getInt(KEY_COLLEGE_NEW_MSG_NUM,ZERO);
    }
    public void setCollegeNewMsgNum(int value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_COLLEGE_NEW_MSG_NUM,value);
        editor.commit();
    }

    public void setNewHairIconUrl(String value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_NEW_HAIR_ICON_URL,value);
        editor.commit();
    }

    public String getNewHairIconUrl()
    {
        // Null until setNewHairIconUrl stores a value.
        return prefs.getString(KEY_NEW_HAIR_ICON_URL,null);
    }

    public void setIsShowNewHairIcon(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_SHOW_NEW_HAIR_ICON,value);
        editor.commit();
    }

    public boolean getIsShowNewHairIcon()
    {
        // Defaults to false.
        return prefs.getBoolean(KEY_IS_SHOW_NEW_HAIR_ICON,false);
    }

    /**
     * Only a strictly higher ver is stored, and then both new-hair flags are set true in the same
     * commit. With 2 stored, ver 3 stores 3 and raises both flags; ver 2 or 1 leaves everything
     * unchanged.
     */
    public void setHairVer(int ver)
    {
        SharedPreferences.Editor editor = prefs.edit();
        int hairver = ZERO;
        hairver = prefs.getInt(KEY_HAIR_VERSION, ZERO);
        if(ver>hairver)
        {
            editor.putInt(KEY_HAIR_VERSION,ver);
            editor.putBoolean(KEY_IS_NEW_HAIR_VERSION,true);
            editor.putBoolean(KEY_IS_NEW_HAIR,true);
        }

        editor.commit();
    }

    public boolean getIsNewHairVer()
    {
        // Raised by setHairVer and cleared only through setIsNewHairVer.
        return prefs.getBoolean(KEY_IS_NEW_HAIR_VERSION,false);
    }
    public void setIsNewHairVer(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_NEW_HAIR_VERSION,value);
        editor.commit();
    }

    public boolean getIsNewHair()
    {
        // Separate from the version flag, so a caller can clear one while the other stays raised.
        return prefs.getBoolean(KEY_IS_NEW_HAIR,false);
    }
    public void setIsNewHair(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_NEW_HAIR,value);
        editor.commit();
    }

    public void setHairunlockurl(String url)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_HAIR_UNLOCK_URL, url);
        editor.commit();
    }
    public String getHairunlockurl()
    {
        return prefs.getString(KEY_HAIR_UNLOCK_URL, null);
    }

    public void setHairIsLocked(boolean isLocked)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_HAIR_LOCKED, isLocked);
        editor.commit();
    }
    public boolean getHairIsLocked()
    {
        // Defaults to true.
        return prefs.getBoolean(KEY_IS_HAIR_LOCKED, true);
    }

    /**
     * Same rule as setHairVer. The stored value starts at ZERO, so any positive ver on the first
     * call raises both puzzle flags, and a zero or negative ver does not.
     */
    public void setPuzzleVer(int ver)
    {
        SharedPreferences.Editor editor = prefs.edit();
        int puzzlever = ZERO;
        puzzlever = prefs.getInt(PUZZLE_VERSION, ZERO);
        if(ver>puzzlever)
        {
            editor.putInt(PUZZLE_VERSION,ver);
            editor.putBoolean(IS_NEW_PUZZLE_VERSION,true);
            editor.putBoolean(IS_NEW_PUZZLE,true);
        }

        editor.commit();
    }
    public int getPuzzleVer()
    {
        // ZERO until setPuzzleVer stores a higher value.
        return prefs.getInt(PUZZLE_VERSION, ZERO);
    }

    public boolean getIsNewPuzzleVer()
    {
        return prefs.getBoolean(IS_NEW_PUZZLE_VERSION,false);
    }
    public void setIsNewPuzzleVer(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_NEW_PUZZLE_VERSION,value);
        editor.commit();
    }

    public boolean getIsNewPuzzle()
    {
        return prefs.getBoolean(IS_NEW_PUZZLE, false);
    }
    public void setIsNewPuzzle(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_NEW_PUZZLE, value);
        editor.commit();
    }

    //首页更换模板
    public void setActionValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ACTION_VALID, valid);
        editor.commit();
    }

    public boolean getActionValid()
    {
        // False until setActionValid(true); saveActionInfo resets it to false.
        return prefs.getBoolean(ACTION_VALID, false);
    }

    public String getActionPictureUrl()
    {
        return prefs.getString(ACTION_PICTUREURL, null);
    }

    public String getActionUrl()
    {
        return prefs.getString(ACTION_URL, null);
    }

    // 以逗号分隔保存
    public void setActionFunctions(List<String> functions)
    {
        // Builds a comma-joined string: ["makeup","hair"] becomes "makeup,hair", and a null or
        // empty list stores the empty string.
        String save = new String();
        if (functions != null)
        {
            int count = functions.size();
            for (int i = 0; i < count; ++i)
            {
                save += functions.get(i);
                // The separator goes after every entry except the last, so the result has no
                // trailing comma.
                if (i != (count-1))
                {
                    save += ",";
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ACTION_FORFUNCTIONS, save);
        editor.commit();
    }

    public List<String> getActionFunctions()
    {
        List<String> ret = new ArrayList<String>();

        // The value is null when never saved, or empty when saved from a null or empty list; both
        // cases return an empty list.
        String temp = prefs.getString(ACTION_FORFUNCTIONS, null);
        if (temp != null && temp.length() != 0)
        {
            // String.split drops trailing empty strings, and a comma inside an entry splits that
            // entry. Entries therefore round-trip only if none contains a comma and the last is
            // not empty: ["a",""] saves "a," and reads back as ["a"].
            String[] itemArray = temp.split(",");
            for (int i = 0; i < itemArray.length; ++i)
            {
                ret.add(itemArray[i]);
            }
        }
        return ret;
    }

    /**
     * Commits the picture url and url with the valid flag cleared, then setActionFunctions commits
     * the function list as a second write; a reader between the two commits sees the new urls with
     * the old functions.
     */
    public void saveActionInfo(ActionUrlInfo action)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ACTION_VALID, false);
        editor.putString(ACTION_PICTUREURL, action.getPictureurl());
        editor.putString(ACTION_URL, action.getUrl());
        editor.commit();

        // A null function list stores the empty string, which reads back as an empty list.
        setActionFunctions(action.getForfunctions());
    }

    // 预留功能函数
    public void setFunctionValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FUNCTION_VALID, valid);
        editor.commit();
    }

    public boolean getFunctionValid()
    {
        // False until setFunctionValid(true).
        return prefs.getBoolean(FUNCTION_VALID, false);
    }

    public String getFunctionTitle()
    {
        return prefs.getString(FUNCTION_TITLE, null);
    }

    public String getFunctionUrl()
    {
        return prefs.getString(FUNCTION_URL, null);
    }

    public String getFunctionIcon()
    {
        return prefs.getString(FUNCTION_ICON, null);
    }

    public int getFunctionRedirect()
    {
        // -1 when saveFunctionInfo has never run.
        return prefs.getInt(FUNCTION_REDIRECT, -1);
    }

    /**
     * Title, url, icon and redirect are written in one commit with the valid flag cleared;
     * setFunctionValid(true) must follow to expose them.
     */
    public void saveFunctionInfo(FunctionInfo info)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FUNCTION_VALID, false);
        editor.putString(FUNCTION_TITLE, info.getTitle());
        editor.putString(FUNCTION_URL, info.getUrl());
        editor.putString(FUNCTION_ICON, info.getIcon());
        editor.putInt(FUNCTION_REDIRECT, info.getRedirect());
        editor.commit();
    }
    // 背景图片更换
    public void setBackgroundValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BACKGROUND_VALID, valid);
        editor.commit();
    }

    public boolean getBackgroundValid()
    {
        // False until setBackgroundValid(true).
        return prefs.getBoolean(BACKGROUND_VALID, false);
    }

    public String getBackgroundUrl()
    {
        return prefs.getString(BACKGROUND_URL, null);
    }

    /**
     * Only the url is stored; the valid flag stays cleared until setBackgroundValid(true).
     */
    public void saveBackgroundInfo(BackgroundInfo info)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BACKGROUND_VALID, false);
        editor.putString(BACKGROUND_URL, info.getUrl());
        editor.commit();
    }
    // module
    public void setModuleValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MODULE_VALID, valid);
        editor.commit();
    }

    public boolean getModuleValid()
    {
        return prefs.getBoolean(MODULE_VALID, false);
    }

    public String getModuleTitle()
    {
        return prefs.getString(MODULE_TITLE, null);
    }

    public String getModuleUrl()
    {
        return prefs.getString(MODULE_URL, null);
    }

    public String getModuleIcon()
    {
        return prefs.getString(MODULE_ICON, null);
    }

    public int getModuleRedirect()
    {
        // -1 when saveModuleInfo has never run.
        return prefs.getInt(MODULE_REDIRECT, -1);
    }

    public void setModuleNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MODULE_NEW, flag);
        editor.commit();
    }

    public boolean getModuleNew()
    {
        // Set only through setModuleNew; saveModuleInfo does not change it.
        return prefs.getBoolean(MODULE_NEW, false);
    }

    /**
     * Clears the valid flag and writes four fields in one commit; the module new flag keeps its
     * value.
     */
    public void saveModuleInfo(DynamicAdInfo module)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MODULE_VALID, false);
        editor.putString(MODULE_TITLE, module.getTitle());
        editor.putString(MODULE_URL, module.getUrl());
        editor.putString(MODULE_ICON, module.getIcon());
        editor.putInt(MODULE_REDIRECT, module.getRedirect());
        editor.commit();
    }
    // favourite
    public void setFavouriteValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FAVOURITE_VALID, valid);
        editor.commit();
    }
    public boolean getFavouriteValid()
    {
        return prefs.getBoolean(FAVOURITE_VALID, false);
    }
    public String getFavouriteTitle()
    {
        return prefs.getString(FAVOURITE_TITLE, null);
    }
    public String getFavouriteUrl()
    {
        return prefs.getString(FAVOURITE_URL, null);
    }
    public String getFavouriteIcon()
    {
        return prefs.getString(FAVOURITE_ICON, null);
    }
    public int getFavouriteRedirect()
    {
        // -1 when saveFavouriteInfo has never run.
        return prefs.getInt(FAVOURITE_REDIRECT, -1);
    }

    public void setFavouriteNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FAVOURITE_NEW, flag);
        editor.commit();
    }

    public boolean getFavouriteNew()
    {
        return prefs.getBoolean(FAVOURITE_NEW, false);
    }

    public String getFavouriteDescription()
    {
        return prefs.getString(FAVOURITE_DESCRIPTION, null);
    }

    /**
     * Same steps as saveModuleInfo plus the description; FAVOURITE_NEW keeps its value.
     */
    public void saveFavouriteInfo(FavouriteInfo favourite)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FAVOURITE_VALID, false);
        editor.putString(FAVOURITE_TITLE, favourite.getTitle());
        editor.putString(FAVOURITE_URL, favourite.getUrl());
        editor.putString(FAVOURITE_ICON, favourite.getIcon());
        editor.putInt(FAVOURITE_REDIRECT, favourite.getRedirect());
        editor.putString(FAVOURITE_DESCRIPTION, favourite.getDescription());
        editor.commit();
    }

    // recommend
    public void setRecommendValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(RECOMMEND_VALID, valid);
        editor.commit();
    }
    public boolean getRecommendValid()
    {
        return prefs.getBoolean(RECOMMEND_VALID, false);
    }
    public String getRecommendTitle()
    {
        return prefs.getString(RECOMMEND_TITLE, null);
    }
    public String getRecommendUrl()
    {
        return prefs.getString(RECOMMEND_URL, null);
    }
    public String getRecommendIcon()
    {
        return prefs.getString(RECOMMEND_ICON, null);
    }
    public int getRecommendRedirect()
    {
        // -1 when saveRecommendInfo has never run.
        return prefs.getInt(RECOMMEND_REDIRECT, -1);
    }

    public void setRecommendNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(RECOMMEND_NEW, flag);
        editor.commit();
    }

    public boolean getRecommendNew()
    {
        return prefs.getBoolean(RECOMMEND_NEW, false);
    }

    public String getRecommendDescription()
    {
        return prefs.getString(RECOMMEND_DESCRIPTION, null);
    }

    /**
     * Same steps as saveFavouriteInfo, applied to the recommend keys; RECOMMEND_NEW keeps its
     * value.
     */
    public void saveRecommendInfo(RecommendInfo recommend)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(RECOMMEND_VALID, false);
        editor.putString(RECOMMEND_TITLE, recommend.getTitle());
        editor.putString(RECOMMEND_URL, recommend.getUrl());
        editor.putString(RECOMMEND_ICON, recommend.getIcon());
        editor.putInt(RECOMMEND_REDIRECT, recommend.getRedirect());
        editor.putString(RECOMMEND_DESCRIPTION, recommend.getDescription());
        editor.commit();
    }

    public boolean isShowSnipNew()
    {
        // Defaults to false.
        return prefs.getBoolean(SHOULD_SHOW_SNIPTIP_NEW, false);
    }

    public void setShowSnipNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOULD_SHOW_SNIPTIP_NEW, flag);
        editor.commit();
    }

    public boolean isShowFavouriteNew()
    {
        // Defaults to false.
        return prefs.getBoolean(SHOULD_SHOW_FAVOURITE_NEW, false);
    }

    public void setShowFavouriteNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOULD_SHOW_FAVOURITE_NEW, flag);
        editor.commit();
    }


    public void setShowRecommendNew(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOULD_SHOW_RECOMMEND_NEW, flag);
        editor.commit();
    }

    /*** 首页分享Banner Icon ***/


    public void clearShareBannerValid()
    {
        // Same effect as setShareBannerValid(false).
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARE_BANNER_ICON_VALID,false);
        editor.commit();
    }

    public void setShareBannerValid(boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARE_BANNER_ICON_VALID,valid);
        editor.commit();
    }

    public boolean getShareBannerViewValid()
    {
        // False by default.
        return prefs.getBoolean(SHARE_BANNER_ICON_VALID, false);
    }


    /*** 向首页TabBar中添加Group Icon Bannar ***/
    public void clearGroupIconValid()
    {
        // Clears all five group validity flags in one commit; the stored icon urls stay.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PHOTO_GROUP_ICON_VALID,false);
        editor.putBoolean(MAKEUP_GROUP_ICON_VALID,false);
        editor.putBoolean(SKIN_GROUP_ICON_VALID,false);
        editor.putBoolean(FACELIFT_GROUP_ICON_VALID,false);
        editor.putBoolean(HAIR_GROUP_ICON_VALID,false);
        editor.commit();
    }
    // 设置
    public void setGroupIconValid(int gid, boolean valid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        // gid 202 selects photo, 203 makeup, 204 skin, 205 facelift and 206 hair; any other gid
        // writes nothing, but the empty edit is still committed.
        switch (gid)
        {
        case 202:
            editor.putBoolean(PHOTO_GROUP_ICON_VALID, valid);
            break;
        case 203:
            editor.putBoolean(MAKEUP_GROUP_ICON_VALID, valid);
            break;
        case 204:
            editor.putBoolean(SKIN_GROUP_ICON_VALID, valid);
            break;
        case 205:
            editor.putBoolean(FACELIFT_GROUP_ICON_VALID, valid);
            break;
        case 206:
            editor.putBoolean(HAIR_GROUP_ICON_VALID, valid);
            break;
        default:
            break;
        }
        editor.commit();
    }
    // 查询
    public boolean isGroupIconValid(int gid)
    {
        // An unknown gid returns false, the same as an unset key.
        boolean ret = false;
        switch (gid)
        {
        case 202:
            ret = prefs.getBoolean(PHOTO_GROUP_ICON_VALID, false);
            break;
        case 203:
            ret = prefs.getBoolean(MAKEUP_GROUP_ICON_VALID, false);
            break;
        case 204:
            ret = prefs.getBoolean(SKIN_GROUP_ICON_VALID, false);
            break;
        case 205:
            ret = prefs.getBoolean(FACELIFT_GROUP_ICON_VALID, false);
            break;
        case 206:
            ret = prefs.getBoolean(HAIR_GROUP_ICON_VALID, false);
            break;
        default:
            break;
        }
        return ret;
    }
    // 保存
    public void saveGroupIcons(List<GroupIconInfo> list)
    {
        // A null or empty list returns before any edit, so existing urls stay.
        if (list == null || list.isEmpty()) return;
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < list.size(); i++) {
            GroupIconInfo groupIconInfo = list.get(i);
            // Entries with the same gid overwrite each other in the editor, so the last one in the
            // list wins. Unknown gids are skipped, validity flags are not touched, and a null
            // element throws NullPointerException.
            switch (groupIconInfo.getGid()){
                case 202:
                    editor.putString(PHOTO_GROUP_ICON, groupIconInfo.getUrl());
                    break;
                case 203:
                    editor.putString(MAKEUP_GROUP_ICON, groupIconInfo.getUrl());
                    break;
                case 204:
                    editor.putString(SKIN_GROUP_ICON, groupIconInfo.getUrl());
                    break;
                case 205:
                    editor.putString(FACELIFT_GROUP_ICON, groupIconInfo.getUrl());
                    break;
                case 206:
                    editor.putString(HAIR_GROUP_ICON, groupIconInfo.getUrl());
                    break;
            }


        }
        editor.commit();
    }
    // 查询
    public String getGroupIconUrl(int gid)
    {
        // An unknown gid and a group that was never saved both return null.
        String ret = null;
        switch (gid)
        {
        case 202:
            ret = prefs.getString(PHOTO_GROUP_ICON, null);
            break;
        case 203:
            ret = prefs.getString(MAKEUP_GROUP_ICON, null);
            break;
        case 204:
            ret = prefs.getString(SKIN_GROUP_ICON, null);
            break;
        case 205:
            ret = prefs.getString(FACELIFT_GROUP_ICON, null);
            break;
        case 206:
            ret = prefs.getString(HAIR_GROUP_ICON, null);
            break;
        default:
            break;
        }
        return ret;
    }


    // 增加是否初始化了本地数据
    public boolean isInitLocalHair()
    {
        // False until setInitLocalHair(true).
        return prefs.getBoolean(INIT_LOCAL_HAIR, false);
    }

    public void setInitLocalHair(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(INIT_LOCAL_HAIR, flag);
        editor.commit();
    }

    public boolean isNeedShowClause()
    {
        // Defaults to true.
        return prefs.getBoolean(NEED_SHOW_CLAUSE, true);
    }

    public void setNeedShowClause(boolean flag)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NEED_SHOW_CLAUSE, flag);
        editor.commit();
    }

    // 记录首页推送信息显示的日期
    public void saveDateMessageShown()
    {
        // Time.month is zero-based, so the string joins the year, a month index from 0 to 11 and
        // the day of month, with no separators and no zero padding.
        Time now = new Time();
        now.setToNow();
        // The leading empty string makes the + operators concatenate; without it the three ints
        // would be added as numbers.
        String madeByMyself = "" + now.year + now.month + now.monthDay;
        SharedPreferences.Editor editor = prefs.edit();
        // Only one date is kept; each call replaces the previous one.
        editor.putString(DATE_MESSAGE_SHOWN, madeByMyself);
        editor.commit();
    }

    public String getDateMessageShown()
    {
        // Null until saveDateMessageShown first runs.
        return prefs.getString(DATE_MESSAGE_SHOWN, null);
    }

    public String getVersion() {
        // Null until setVersion is called in this process.
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setHairTemplateDefaultPage(int pageIndex)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_HAIR_TEMPLATE_DEFAULT_PAGE, pageIndex);
        editor.commit();
    }

    public int getHairTemplateDefaultPage()
    {
        // Defaults to page 1 when never set.
        return prefs.getInt(KEY_HAIR_TEMPLATE_DEFAULT_PAGE, 1);
    }
    // 设置选项
    public void setLoadImage(boolean status)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_LOAD_IMAGE_WITHOUT_WIFI, status);
        editor.commit();
    }
    public boolean isLoadImageWithoutWifi()
    {
        // Defaults to true, so images load on mobile data until this is stored as false.
        return prefs.getBoolean(IS_LOAD_IMAGE_WITHOUT_WIFI, true);
    }
    public void setRecordLoadSetting(boolean status)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_RECORD_LOAD_SETTING, status);
        editor.commit();
    }
    public boolean isRecordLoadSetting()
    {
        // Defaults to false.
        return prefs.getBoolean(IS_RECORD_LOAD_SETTING, false);
    }
}

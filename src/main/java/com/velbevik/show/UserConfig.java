/*
 * Process-wide store of the signed-in user's profile and of two linked-account profiles, each in
 * its own private SharedPreferences file. setContext must be called first; until then every other
 * method returns false or null or does nothing. Each file is opened lazily and kept. Each getter
 * refreshes one cached UserInfo in place and returns that same object, so holders of an earlier
 * result see later loads and resets. Saves write the preferences but never the caches.
 */
package com.velbevik.show;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbevik.show.server.data.UserInfo;

public class UserConfig {

    /**
     * Created by the first getInstance call and then kept in this static field.
     */
    private static UserConfig sInstance;
    /**
     * Preference file names for the main profile and the two linked accounts, opened by
     * initMecamPrefs, initQqPrefs and initSinaPrefs.
     */
    private static final String PREFS_MECAM = "user_mecam";
    private static final String PREFS_QQ = "user_qq";
    private static final String PREFS_SINA = "user_sina";

    /**
     * Key names shared by all three files, so the same key is a separate entry in each file. The
     * level key stores getLevel2. The BIRDAY keys, level and total points are ints; the rest are
     * strings.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICKNAME = "user_nickname";
    private static final String KEY_ICON = "user_icon";
    private static final String KEY_GENDER = "user_gender";
    private static final String KEY_BIRDAY_YEAR = "user_birday_year";
    private static final String KEY_BIRDAY_MONTH = "user_birday_month";
    private static final String KEY_BIRDAY_DAY = "user_birday_day";
    private static final String KEY_PROVINCE = "key_user_province";
    private static final String KEY_CITY = "key_user_city";
    private static final String KEY_ADDDATE = "user_adddate";
    private static final String KEY_SOURCE = "user_source";
    private static final String KEY_OPENID = "user_openid";
    private static final String KEY_QQ = "user_qq";
    private static final String KEY_WEIBO = "user_weibo";
    private static final String KEY_UNION_ID = "user_union_id";
    private static final String KEY_LOCAL_ICON = "user_local_icon";
    private static final String KEY_PHONE_NUM = "user_phone_num";
    private static final String KEY_LEVEL = "key_user_level";
    private static final String KEY_SKIN = "key_user_skin";
    private static final String KEY_SENSITIVE = "key_user_sensitive";
    private static final String KEY_IDENTITY = "key_user_identity";
    private static final String KEY_NAME = "key_user_name";
    private static final String KEY_ADDRESS_PROVINCE = "key_user_address_province";
    private static final String KEY_ADDRESS_CITY = "key_user_address_city";
    private static final String KEY_ADDRESS_REGION = "key_user_address_region";
    private static final String KEY_ADDRESS_STREET = "key_user_address_street";
    private static final String KEY_ADDRESS_POSTCODE = "key_user_address_postcode";
    private static final String KEY_TOTAL_POINTS = "key_user_total_points";

    /**
     * Read only by the three init methods, which use it to open each file the first time and
     * afterwards only test it for null.
     */
    private Context mContext; // TODO 是否会出现上下文已经销毁的情况?
    /**
     * Each is opened on first use by its init method and never replaced, so a later setContext
     * does not reopen it.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences mQqPrefs;
    private SharedPreferences mSinaPrefs;

    /**
     * Cached profiles, created on first load and then updated in place rather than replaced.
     */
    private UserInfo mUserInfo;
    private UserInfo mQqInfo;
    private UserInfo mSinaInfo;

    /**
     * Returns the one shared instance, creating it on the first call; creating it sets no context.
     */
    public static UserConfig getInstance() {
        if (sInstance == null) {
            sInstance = new UserConfig();
        }

        return sInstance;
    }

    /**
     * Passing null makes every other method return false or null or do nothing again, even with
     * files already open, because the init methods test mContext first.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Reports false without a context. On the first call it loads the full profile; later only the
     * user id is re-read, so the result follows the stored id while the decision itself is
     * UserInfo.isLogin.
     */
    public boolean isLoggedIn() {
        if (!initMecamPrefs()) {
            return false;
        }

        if (mUserInfo == null) {
            // getUserInfo cannot return null here because initMecamPrefs has just succeeded.
            mUserInfo = getUserInfo();
        } else {
            // Only the id is refreshed; other fields of a profile saved since the first load
            // appear only after getUserInfo.
            mUserInfo.setUserId(mPrefs.getString(KEY_USER_ID, null));
        }

        return mUserInfo.isLogin();
    }

    /**
     * Uses the same refresh as isLoggedIn, a full load the first time and then only the id, and
     * returns null without a context.
     */
    public String getUserId() {
        String ret = null;
        if (initMecamPrefs()) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            } else {
                mUserInfo.setUserId(mPrefs.getString(KEY_USER_ID, null));
            }

            ret = mUserInfo.getUserId();
        }

        return ret;
    }

    /**
     * Writes every profile field to the main file in one commit, which writes synchronously and
     * whose boolean result is ignored. A null string removes its key, so later reads fall back to
     * the defaults. mUserInfo is not updated and picks the values up on the next getUserInfo. A
     * null userInfo throws NullPointerException once a context is set.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (initMecamPrefs()) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(KEY_USER_ID, userInfo.getUserId());
            editor.putString(KEY_NICKNAME, userInfo.getNickname());
            editor.putString(KEY_ICON, userInfo.getIcon());
            editor.putString(KEY_GENDER, userInfo.getGender());
            editor.putInt(KEY_BIRDAY_YEAR, userInfo.getBirdayYear());
            editor.putInt(KEY_BIRDAY_MONTH, userInfo.getBirdayMonth());
            editor.putInt(KEY_BIRDAY_DAY, userInfo.getBirdayDay());
            editor.putString(KEY_PROVINCE, userInfo.getProvince());
            editor.putString(KEY_CITY, userInfo.getCity());
            editor.putString(KEY_ADDDATE, userInfo.getAdddate());
            editor.putString(KEY_SOURCE, userInfo.getSource());
            editor.putString(KEY_OPENID, userInfo.getOpenId());
            editor.putString(KEY_QQ, userInfo.getQQ());
            editor.putString(KEY_WEIBO, userInfo.getWeibo());
            editor.putString(KEY_UNION_ID, userInfo.getUnionId());
            editor.putString(KEY_LOCAL_ICON, userInfo.getLocalIcon());
            editor.putString(KEY_PHONE_NUM, userInfo.getPhoneNum());
            editor.putInt(KEY_LEVEL, userInfo.getLevel2());
            editor.putString(KEY_SKIN, userInfo.getSkin());
            editor.putString(KEY_IDENTITY, userInfo.getIdentity());
            editor.putString(KEY_SENSITIVE, userInfo.getSensitive());
            editor.putString(KEY_NAME, userInfo.getName());
            editor.putString(KEY_ADDRESS_PROVINCE, userInfo.getAddressProvince());
            editor.putString(KEY_ADDRESS_CITY, userInfo.getAddressCity());
            editor.putString(KEY_ADDRESS_REGION, userInfo.getAddressRegion());
            editor.putString(KEY_ADDRESS_STREET, userInfo.getAddressStreet());
            editor.putString(KEY_ADDRESS_POSTCODE, userInfo.getAddressPostcode());
            editor.putInt(KEY_TOTAL_POINTS, userInfo.getTotalPoints());

            // commit applies all the puts together, so a reader never sees half of a save.
            editor.commit();
        }
    }

    /**
     * Removes the profile keys and resets the cached object in place, which also clears references
     * returned earlier. KEY_PROVINCE and KEY_CITY are not in the removal list, so they stay stored
     * and come back on the next getUserInfo.
     */
    public void clearUserInfo() {
        if (initMecamPrefs()) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.remove(KEY_USER_ID);
            editor.remove(KEY_NICKNAME);
            editor.remove(KEY_ICON);
            editor.remove(KEY_GENDER);
            editor.remove(KEY_BIRDAY_YEAR);
            editor.remove(KEY_BIRDAY_MONTH);
            editor.remove(KEY_BIRDAY_DAY);
            editor.remove(KEY_ADDDATE);
            editor.remove(KEY_SOURCE);
            editor.remove(KEY_OPENID);
            editor.remove(KEY_QQ);
            editor.remove(KEY_WEIBO);
            editor.remove(KEY_UNION_ID);
            editor.remove(KEY_LOCAL_ICON);
            editor.remove(KEY_PHONE_NUM);
            editor.remove(KEY_LEVEL);
            editor.remove(KEY_SKIN);
            editor.remove(KEY_IDENTITY);
            editor.remove(KEY_SENSITIVE);
            editor.remove(KEY_NAME);
            editor.remove(KEY_ADDRESS_PROVINCE);
            editor.remove(KEY_ADDRESS_CITY);
            editor.remove(KEY_ADDRESS_REGION);
            editor.remove(KEY_ADDRESS_STREET);
            editor.remove(KEY_ADDRESS_POSTCODE);
            editor.remove(KEY_TOTAL_POINTS);
            editor.commit();

            if (mUserInfo != null) {
                mUserInfo.reset();
            }
        }
    }

    /**
     * Reloads every field from the main file into the cached object, creating it on first use, and
     * returns it, or null without a context. Absent keys give null strings, 0 for ints, and "0"
     * for skin, sensitive and identity.
     */
    public UserInfo getUserInfo() {
        UserInfo ret = null;

        if (initMecamPrefs()) {
            if (mUserInfo == null) {
                mUserInfo = new UserInfo();
            }

            mUserInfo.setUserId(mPrefs.getString(KEY_USER_ID, null));
            mUserInfo.setNickname(mPrefs.getString(KEY_NICKNAME, null));
            mUserInfo.setIcon(mPrefs.getString(KEY_ICON, null));
            mUserInfo.setGender(mPrefs.getString(KEY_GENDER, null));
            mUserInfo.setBirdayYear(mPrefs.getInt(KEY_BIRDAY_YEAR, 0));
            mUserInfo.setBirdayMonth(mPrefs.getInt(KEY_BIRDAY_MONTH, 0));
            mUserInfo.setBirdayDay(mPrefs.getInt(KEY_BIRDAY_DAY, 0));
            mUserInfo.setProvince(mPrefs.getString(KEY_PROVINCE, null));
            mUserInfo.setCity(mPrefs.getString(KEY_CITY, null));
            mUserInfo.setAdddate(mPrefs.getString(KEY_ADDDATE, null));
            mUserInfo.setSource(mPrefs.getString(KEY_SOURCE, null));
            mUserInfo.setOpenId(mPrefs.getString(KEY_OPENID, null));
            mUserInfo.setQQ(mPrefs.getString(KEY_QQ, null));
            mUserInfo.setWeibo(mPrefs.getString(KEY_WEIBO, null));
            mUserInfo.setUnionId(mPrefs.getString(KEY_UNION_ID, null));
            mUserInfo.setLocalIcon(mPrefs.getString(KEY_LOCAL_ICON, null));
            mUserInfo.setPhoneNum(mPrefs.getString(KEY_PHONE_NUM, null));
            mUserInfo.setLevel2(mPrefs.getInt(KEY_LEVEL, 0));
            mUserInfo.setSkin(mPrefs.getString(KEY_SKIN, "0"));
            mUserInfo.setSensitive(mPrefs.getString(KEY_SENSITIVE, "0"));
            mUserInfo.setIdentity(mPrefs.getString(KEY_IDENTITY, "0"));
            mUserInfo.setName(mPrefs.getString(KEY_NAME, null));
            mUserInfo.setAddressCity(mPrefs.getString(KEY_ADDRESS_CITY, null));
            mUserInfo.setAddressProvince(mPrefs.getString(KEY_ADDRESS_PROVINCE, null));
            mUserInfo.setAddressPostcode(mPrefs.getString(KEY_ADDRESS_POSTCODE, null));
            mUserInfo.setAddressRegion(mPrefs.getString(KEY_ADDRESS_REGION, null));
            mUserInfo.setAddressStreet(mPrefs.getString(KEY_ADDRESS_STREET, null));
            mUserInfo.setTotalPoints(mPrefs.getInt(KEY_TOTAL_POINTS, 0));
            ret = mUserInfo;
        }

        return ret;
    }

    /**
     * Saves the twelve keys the linked-account files hold, from user id to weibo, with no
     * location, contact or level fields. The same commit and null rules as saveUserInfo apply, and
     * mQqInfo is not updated.
     */
    public void saveQQInfo(UserInfo userInfo) {
        if (initQqPrefs()) {
            SharedPreferences.Editor editor = mQqPrefs.edit();
            editor.putString(KEY_USER_ID, userInfo.getUserId());
            editor.putString(KEY_NICKNAME, userInfo.getNickname());
            editor.putString(KEY_ICON, userInfo.getIcon());
            editor.putString(KEY_GENDER, userInfo.getGender());
            editor.putInt(KEY_BIRDAY_YEAR, userInfo.getBirdayYear());
            editor.putInt(KEY_BIRDAY_MONTH, userInfo.getBirdayMonth());
            editor.putInt(KEY_BIRDAY_DAY, userInfo.getBirdayDay());
            editor.putString(KEY_ADDDATE, userInfo.getAdddate());
            editor.putString(KEY_SOURCE, userInfo.getSource());
            editor.putString(KEY_OPENID, userInfo.getOpenId());
            // KEY_QQ has the same text as PREFS_QQ, but one names a key and the other a file, so
            // they do not clash.
            editor.putString(KEY_QQ, userInfo.getQQ());
            editor.putString(KEY_WEIBO, userInfo.getWeibo());
            editor.commit();
        }
    }

    /**
     * Removes the same twelve keys saveQQInfo writes, then resets mQqInfo in place if it exists.
     */
    public void clearQQInfo() {
        if (initQqPrefs()) {
            SharedPreferences.Editor editor = mQqPrefs.edit();
            editor.remove(KEY_USER_ID);
            editor.remove(KEY_NICKNAME);
            editor.remove(KEY_ICON);
            editor.remove(KEY_GENDER);
            editor.remove(KEY_BIRDAY_YEAR);
            editor.remove(KEY_BIRDAY_MONTH);
            editor.remove(KEY_BIRDAY_DAY);
            editor.remove(KEY_ADDDATE);
            editor.remove(KEY_SOURCE);
            editor.remove(KEY_OPENID);
            editor.remove(KEY_QQ);
            editor.remove(KEY_WEIBO);
            editor.commit();

            if (mQqInfo != null) {
                mQqInfo.reset();
            }
        }
    }

    /**
     * Loads the twelve linked-account fields into mQqInfo, creating it on first use; fields it
     * never reads keep whatever the object held before. Returns null without a context.
     */
    public UserInfo getQQInfo() {
        UserInfo ret = null;

        if (initQqPrefs()) {
            if (mQqInfo == null) {
                mQqInfo = new UserInfo();
            }

            // A save followed by getQQInfo returns the same object as any earlier call, now
            // holding the new values.
            mQqInfo.setUserId(mQqPrefs.getString(KEY_USER_ID, null));
            mQqInfo.setNickname(mQqPrefs.getString(KEY_NICKNAME, null));
            mQqInfo.setIcon(mQqPrefs.getString(KEY_ICON, null));
            mQqInfo.setGender(mQqPrefs.getString(KEY_GENDER, null));
            mQqInfo.setBirdayYear(mQqPrefs.getInt(KEY_BIRDAY_YEAR, 0));
            mQqInfo.setBirdayMonth(mQqPrefs.getInt(KEY_BIRDAY_MONTH, 0));
            mQqInfo.setBirdayDay(mQqPrefs.getInt(KEY_BIRDAY_DAY, 0));
            mQqInfo.setAdddate(mQqPrefs.getString(KEY_ADDDATE, null));
            mQqInfo.setSource(mQqPrefs.getString(KEY_SOURCE, null));
            mQqInfo.setOpenId(mQqPrefs.getString(KEY_OPENID, null));
            mQqInfo.setQQ(mQqPrefs.getString(KEY_QQ, null));
            mQqInfo.setWeibo(mQqPrefs.getString(KEY_WEIBO, null));
            ret = mQqInfo;
        }

        return ret;
    }

    /**
     * Works like saveQQInfo, but writes the same twelve keys into the user_sina file.
     */
    public void saveSinaInfo(UserInfo userInfo) {
        if (initSinaPrefs()) {
            SharedPreferences.Editor editor = mSinaPrefs.edit();
            editor.putString(KEY_USER_ID, userInfo.getUserId());
            editor.putString(KEY_NICKNAME, userInfo.getNickname());
            editor.putString(KEY_ICON, userInfo.getIcon());
            editor.putString(KEY_GENDER, userInfo.getGender());
            editor.putInt(KEY_BIRDAY_YEAR, userInfo.getBirdayYear());
            editor.putInt(KEY_BIRDAY_MONTH, userInfo.getBirdayMonth());
            editor.putInt(KEY_BIRDAY_DAY, userInfo.getBirdayDay());
            editor.putString(KEY_ADDDATE, userInfo.getAdddate());
            editor.putString(KEY_SOURCE, userInfo.getSource());
            editor.putString(KEY_OPENID, userInfo.getOpenId());
            editor.putString(KEY_QQ, userInfo.getQQ());
            editor.putString(KEY_WEIBO, userInfo.getWeibo());
            editor.commit();
        }
    }

    /**
     * Mirrors clearQQInfo for the user_sina file and mSinaInfo.
     */
    public void clearSinaInfo() {
        if (initSinaPrefs()) {
            SharedPreferences.Editor editor = mSinaPrefs.edit();
            editor.remove(KEY_USER_ID);
            editor.remove(KEY_NICKNAME);
            editor.remove(KEY_ICON);
            editor.remove(KEY_GENDER);
            editor.remove(KEY_BIRDAY_YEAR);
            editor.remove(KEY_BIRDAY_MONTH);
            editor.remove(KEY_BIRDAY_DAY);
            editor.remove(KEY_ADDDATE);
            editor.remove(KEY_SOURCE);
            editor.remove(KEY_OPENID);
            editor.remove(KEY_QQ);
            editor.remove(KEY_WEIBO);
            editor.commit();

            if (mSinaInfo != null) {
                mSinaInfo.reset();
            }
        }
    }

    /**
     * Mirrors getQQInfo, reading the user_sina file into the cached mSinaInfo.
     */
    public UserInfo getSinaInfo() {
        UserInfo ret = null;

        if (initSinaPrefs()) {
            if (mSinaInfo == null) {
                mSinaInfo = new UserInfo();
            }

            mSinaInfo.setUserId(mSinaPrefs.getString(KEY_USER_ID, null));
            mSinaInfo.setNickname(mSinaPrefs.getString(KEY_NICKNAME, null));
            mSinaInfo.setIcon(mSinaPrefs.getString(KEY_ICON, null));
            mSinaInfo.setGender(mSinaPrefs.getString(KEY_GENDER, null));
            mSinaInfo.setBirdayYear(mSinaPrefs.getInt(KEY_BIRDAY_YEAR, 0));
            mSinaInfo.setBirdayMonth(mSinaPrefs.getInt(KEY_BIRDAY_MONTH, 0));
            mSinaInfo.setBirdayDay(mSinaPrefs.getInt(KEY_BIRDAY_DAY, 0));
            mSinaInfo.setAdddate(mSinaPrefs.getString(KEY_ADDDATE, null));
            mSinaInfo.setSource(mSinaPrefs.getString(KEY_SOURCE, null));
            mSinaInfo.setOpenId(mSinaPrefs.getString(KEY_OPENID, null));
            mSinaInfo.setQQ(mSinaPrefs.getString(KEY_QQ, null));
            mSinaInfo.setWeibo(mSinaPrefs.getString(KEY_WEIBO, null));
            ret = mSinaInfo;
        }

        return ret;
    }

    /**
     * Returns true whenever a context is set, opening the main file on the first such call. That
     * object is reused even if setContext later receives a different context.
     */
    private boolean initMecamPrefs() {
        if (mContext != null) {
            if (mPrefs == null) {
                mPrefs = mContext.getSharedPreferences(PREFS_MECAM, Context.MODE_PRIVATE);
            }

            return true;
        }

        return false;
    }

    /**
     * Same lazy open for the user_qq file.
     */
    private boolean initQqPrefs() {
        if (mContext != null) {
            if (mQqPrefs == null) {
                mQqPrefs = mContext.getSharedPreferences(PREFS_QQ, Context.MODE_PRIVATE);
            }

            return true;
        }

        return false;
    }

    /**
     * Same lazy open for the user_sina file.
     */
    private boolean initSinaPrefs() {
        if (mContext != null) {
            if (mSinaPrefs == null) {
                mSinaPrefs = mContext.getSharedPreferences(PREFS_SINA, Context.MODE_PRIVATE);
            }

            return true;
        }

        return false;
    }
}

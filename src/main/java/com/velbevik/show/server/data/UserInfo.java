/*
 * Holds a user's profile as mutable fields with plain getters and setters, plus a login check on
 * the user id and a reset that returns many fields to null or zero. No setter validates its input,
 * so any string, including null, is stored as given.
 */
package com.velbevik.show.server.data;

public class UserInfo {

	/**
	 * The login state is derived only from this field; see isLogin.
	 */
	private String mUserId;

	private String mNickname;

	private String mIcon;

	private String mGender;

	/**
	 * The birthday parts are stored as separate ints with no range checks, and reset sets all
	 * three back to 0.
	 */
	private int mBirdayYear;

	private int mBirdayMonth;

	private int mBirdayDay;

	// 注册日期
	private String mAdddate;

	private String mSource;

	private String mOpenId;

	private String mQQ;

	private String mWeibo;

	private String mProvince;

	private String mCity;

	/**
	 * Unlike mOpenId, reset does not clear this field.
	 */
	private String mUnionid;

	/**
	 * This is separate from mIcon, and reset clears both of them.
	 */
	private String mLocalIcon;

	// 手机号
	private String mPhoneNUm;

	// 皮肤
	private String mSkin;

	// 敏感
	private String mSensitive;

	// 身份
	private String mIdentity;

	// 姓名
	private String mName;

	// 地址省份
	private String mAddressProvince;

	// 地址城市
	private String mAddressCity;

	// 地址地区
	private String mAddressRegion;

	// 地址街
	private String mAddressStreet;

	// 地址邮编
	private String mAddressPostcode;
	
	/**
	 * Neither this nor level2 is touched by reset, so both values survive it.
	 */
	private int mTotalPoints;
	
	private int level2;

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String id) {
		mUserId = id;
	}

	public String getNickname() {
		return mNickname;
	}

	public void setNickname(String nickname) {
		mNickname = nickname;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String icon) {
		mIcon = icon;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String gender) {
		mGender = gender;
	}

	public int getBirdayYear() {
		return mBirdayYear;
	}

	public void setBirdayYear(int year) {
		mBirdayYear = year;
	}

	public int getBirdayMonth() {
		return mBirdayMonth;
	}

	public void setBirdayMonth(int month) {
		mBirdayMonth = month;
	}

	public int getBirdayDay() {
		return mBirdayDay;
	}

	public void setBirdayDay(int day) {
		mBirdayDay = day;
	}

	public String getAdddate() {
		return mAdddate;
	}

	public void setAdddate(String date) {
		mAdddate = date;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String id) {
		mOpenId = id;
	}

	public String getQQ() {
		return mQQ;
	}

	public void setQQ(String qq) {
		mQQ = qq;
	}

	public String getWeibo() {
		return mWeibo;
	}

	public void setWeibo(String weibo) {
		mWeibo = weibo;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getUnionId() {
		return mUnionid;
	}

	public void setUnionId(String id) {
		mUnionid = id;
	}

	public String getLocalIcon() {
		return mLocalIcon;
	}

	public void setLocalIcon(String icon) {
		mLocalIcon = icon;
	}

	public String getPhoneNum() {
		return mPhoneNUm;
	}

	public void setPhoneNum(String num) {
		mPhoneNUm = num;
	}

	public String getSkin() {
		return mSkin;
	}

	public void setSkin(String skin) {
		this.mSkin = skin;
	}

	public String getSensitive() {
		return mSensitive;
	}

	public void setSensitive(String sensitive) {
		this.mSensitive = sensitive;
	}

	public String getIdentity() {
		return mIdentity;
	}

	public void setIdentity(String identity) {
		this.mIdentity = identity;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getAddressProvince() {
		return mAddressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.mAddressProvince = addressProvince;
	}

	public String getAddressCity() {
		return mAddressCity;
	}

	public void setAddressCity(String addressCity) {
		this.mAddressCity = addressCity;
	}

	public String getAddressRegion() {
		return mAddressRegion;
	}

	public void setAddressRegion(String addressRegion) {
		this.mAddressRegion = addressRegion;
	}

	public String getAddressStreet() {
		return mAddressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.mAddressStreet = addressStreet;
	}

	public String getAddressPostcode() {
		return mAddressPostcode;
	}

	public void setAddressPostcode(String addressPostcode) {
		this.mAddressPostcode = addressPostcode;
	}

	public int getLevel2() {
		return level2;
	}

	public void setLevel2(int level2) {
		this.level2 = level2;
	}

	public int getTotalPoints() {
		return mTotalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.mTotalPoints = totalPoints;
	}

	/**
	 * Null, an empty string and the id "0" count as not logged in, and any other id, for example
	 * "42", counts as logged in. Only the exact string is compared, so " 0" with a space counts as
	 * logged in.
	 */
	public boolean isLogin() {
		if (mUserId == null || mUserId.length() == 0 || mUserId.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clears the id, nickname, icons, gender, birthday, registration date, source, open id, QQ,
	 * Weibo, province, city and phone number. It leaves mUnionid, mSkin, mSensitive, mIdentity,
	 * mName, the five address fields, mTotalPoints and level2 as they were. Afterwards isLogin
	 * returns false because mUserId is null.
	 */
	public void reset() {
		mUserId = null;
		mNickname = null;
		mIcon = null;
		mGender = null;
		// The cleared value for the int birthday parts is zero, not null.
		mBirdayYear = 0;
		mBirdayMonth = 0;
		mBirdayDay = 0;
		mAdddate = null;
		mSource = null;
		mOpenId = null;
		mQQ = null;
		mWeibo = null;
		mProvince = null;
		mCity = null;
		mLocalIcon = null;
		mPhoneNUm = null;
	}

}

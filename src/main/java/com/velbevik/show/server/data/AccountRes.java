/*
 * Holds an account response: profile text, birthday, address, score and counters, plus a result
 * code. URLDecode replaces each String field in place with its decoded text and leaves the int
 * fields as they are. Setters exist only for some fields, and userid has a setter but no getter.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AccountRes extends CommonRes {

	/**
	 * Read with getCode; it has no setter, and URLDecode leaves it alone.
	 */
	private int code;
	private String userid;
	private String nickname;
	private String icon;
	private String gender;
	/**
	 * The birthday is kept as three separate ints, untouched by URLDecode.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	private String province;
	private String city;
	private String phone;
	private String name;
	private String skin;
	private String sensitive;
	private String identity;
	/**
	 * The address parts are decoded by URLDecode like the other strings.
	 */
	private String address_province;
	private String address_city;
	private String address_region;
	private String address_street;
	private String address_postcode;
	/**
	 * getMyScore and getSignIn use capitals that the field names myscore and signin do not have.
	 */
	private int level2;
	private int myscore;
	private int signin;
	/**
	 * Of these counters, only newmessages, newfollowers and followed have setters.
	 */
	private int messages;
	private int newmessages;
	private int followers;
	private int newfollowers;
	private int followings;
	private int favorites;
	private int followed;
	private int mytopics;
	private int myparticipants;

	public int getCode() {
		return code;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getBirday_year() {
		return birday_year;
	}

	public void setBirday_year(int birday_year) {
		this.birday_year = birday_year;
	}

	public int getBirday_month() {
		return birday_month;
	}

	public void setBirday_month(int birday_month) {
		this.birday_month = birday_month;
	}

	public int getBirday_day() {
		return birday_day;
	}

	public void setBirday_day(int birday_day) {
		this.birday_day = birday_day;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getSkin() {
		return skin;
	}

	public String getSensitive() {
		return sensitive;
	}

	public String getIdentity() {
		return identity;
	}

	public String getAddress_province() {
		return address_province;
	}

	public String getAddress_city() {
		return address_city;
	}

	public String getAddress_region() {
		return address_region;
	}

	public String getAddress_street() {
		return address_street;
	}

	public String getAddress_postcode() {
		return address_postcode;
	}

	public int getLevel2() {
		return level2;
	}

	public int getMyScore() {
		return myscore;
	}

	public void setMyScore(int myscore) {
		this.myscore = myscore;
	}

	public int getSignIn() {
		return signin;
	}

	public int getMessages() {
		return messages;
	}

	public int getNewmessages() {
		return newmessages;
	}

	public void setNewmessages(int newmessages) {
		this.newmessages = newmessages;
	}

	public int getFollowers() {
		return followers;
	}

	public int getNewfollowers() {
		return newfollowers;
	}

	public void setNewfollowers(int newfollowers) {
		this.newfollowers = newfollowers;
	}

	public int getFollowings() {
		return followings;
	}

	public int getFavorites() {
		return favorites;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getMytopics() {
		return mytopics;
	}

	public int getMyparticipants() {
		return myparticipants;
	}

	/**
	 * Decodes all sixteen String fields in place; each call decodes the current text again, so it
	 * is run once on a freshly read response.
	 */
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		province = RPCClient.urlDecode(province);
		city = RPCClient.urlDecode(city);
		phone = RPCClient.urlDecode(phone);
		name = RPCClient.urlDecode(name);
		skin = RPCClient.urlDecode(skin);
		sensitive = RPCClient.urlDecode(sensitive);
		identity = RPCClient.urlDecode(identity);
		address_province = RPCClient.urlDecode(address_province);
		address_city = RPCClient.urlDecode(address_city);
		address_region = RPCClient.urlDecode(address_region);
		address_street = RPCClient.urlDecode(address_street);
		address_postcode = RPCClient.urlDecode(address_postcode);
	}
}

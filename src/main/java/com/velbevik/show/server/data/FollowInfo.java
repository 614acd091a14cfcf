/*
 * Profile row in a follow list: ids, name, icon, gender, city, a birth date split into three ints,
 * and a followed flag that setFollowed can change locally.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class FollowInfo {

	private String userid;
	private String nickname;
	private String icon;
	private String gender;
	private String city;
	private int birday_year;
	private int birday_month;
	private int birday_day;
	private int followed;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon() {
		return icon;
	}

	public String getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public int getBirday_year() {
		return birday_year;
	}

	public int getBirday_month() {
		return birday_month;
	}

	public int getBirday_day() {
		return birday_day;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	/**
	 * Five string fields are decoded in place, while the birth date parts and followed are ints
	 * and stay as stored. setFollowed does not depend on decoding, so it can be called before or
	 * after this.
	 */
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		city = RPCClient.urlDecode(city);
	}
}

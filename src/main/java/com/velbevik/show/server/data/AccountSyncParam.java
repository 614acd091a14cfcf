/*
 * Request parameters carrying an openid, its source and profile fields, added to the common
 * parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class AccountSyncParam extends CommonParam {

	private String openid;
	private String source;
	private String nickname;
	private String icon;
	private String gender;
	private String province;
	private String city;
	/**
	 * The birthday ints are not touched by URLEncode.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;

	public AccountSyncParam(Context context) {
		super(context);
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBirday_year(int birday_year) {
		this.birday_year = birday_year;
	}

	public void setBirday_month(int birday_month) {
		this.birday_month = birday_month;
	}

	public void setBirday_day(int birday_day) {
		this.birday_day = birday_day;
	}

	@Override
	public void URLEncode() {
		// The common fields are encoded first, then the seven String fields in place; the three
		// birthday ints stay as set.
		super.URLEncode();
		openid = RPCClient.urlEncode(openid);
		source = RPCClient.urlEncode(source);
		nickname = RPCClient.urlEncode(nickname);
		icon = RPCClient.urlEncode(icon);
		gender = RPCClient.urlEncode(gender);
		province = RPCClient.urlEncode(province);
		city = RPCClient.urlEncode(city);
	}
}

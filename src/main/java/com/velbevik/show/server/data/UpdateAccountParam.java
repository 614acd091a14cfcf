/*
 * Request carrying account profile fields: personal strings, a location, three birthday parts and
 * a postal address, on top of the common parameters. Each field has a setter and no getter, so
 * values only flow into the request. URLEncode replaces each string with its encoded form in place
 * and is meant to run once, after all setters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UpdateAccountParam extends CommonParam {

	private String userid;
	private String nickname;
	private String gender;
	private String province;
	private String city;
	private String phone;
	private String name;
	private String skin;
	private String sensitive;
	private String identity;
	/**
	 * The birthday is kept as three separate ints, which are sent as set and never encoded.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	/**
	 * The address_ fields are separate from province and city above, and both groups are encoded
	 * independently.
	 */
	private String address_province;
	private String address_city;
	private String address_region;
	private String address_street;
	private String address_postcode;

	public UpdateAccountParam(Context context) {
		super(context);
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public void setSensitive(String sensitive) {
		this.sensitive = sensitive;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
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

	public void setAddress_province(String address_province) {
		this.address_province = address_province;
	}

	public void setAddress_city(String address_city) {
		this.address_city = address_city;
	}

	public void setAddress_region(String address_region) {
		this.address_region = address_region;
	}

	public void setAddress_street(String address_street) {
		this.address_street = address_street;
	}

	public void setAddress_postcode(String address_postcode) {
		this.address_postcode = address_postcode;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		userid = RPCClient.urlEncode(userid);
		nickname = RPCClient.urlEncode(nickname);
		gender = RPCClient.urlEncode(gender);
		province = RPCClient.urlEncode(province);
		city = RPCClient.urlEncode(city);
		phone = RPCClient.urlEncode(phone);
		name = RPCClient.urlEncode(name);
		skin = RPCClient.urlEncode(skin);
		sensitive = RPCClient.urlEncode(sensitive);
		identity = RPCClient.urlEncode(identity);
		address_province = RPCClient.urlEncode(address_province);
		address_city = RPCClient.urlEncode(address_city);
		address_region = RPCClient.urlEncode(address_region);
		address_street = RPCClient.urlEncode(address_street);
		address_postcode = RPCClient.urlEncode(address_postcode);
	}
}

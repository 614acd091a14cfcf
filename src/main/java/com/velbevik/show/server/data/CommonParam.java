/*
 * Base for the request-parameter objects. The constructor snapshots device and app details from
 * Common: id, channel, OS version, device model, app version, screen resolution, locale and Wi-Fi
 * state. Subclasses add call-specific fields. URLEncode rewrites the string fields in place. The
 * subclasses shown that override it call super first and then encode their own strings.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.server.RPCClient;

/**
 * Common network request parameters
 */
public abstract class CommonParam {
	/**
	 * Assigned from Common.getGmid in the constructor, not from a method named after uuid.
	 */
	private String uuid; // 用户id
	/**
	 * Assigned from Common.getChannel, so this field holds the channel value, not the result of
	 * getGmid.
	 */
	private String gmid; // 渠道ID
	private String osver; // 操作系统版本
	private String dev; // 设备型号
	private String ver; // 版本号
	private String screen; // 屏幕分辨率：640*960
	private String lang; // 手机语言：en
	/**
	 * Set to 1 when Common.isWifiConnected returned true at construction, else 0. Nothing
	 * refreshes it later.
	 */
	private int wifi; // 是否wifi联网
	/**
	 * The constructor does not set this field, so it stays null until setAppkey is called.
	 * URLEncode does not touch it.
	 */
	private String appkey;

	/**
	 * Every value is read once here, so a long-lived instance keeps the state from when it was
	 * created. For example, wifi stays 1 after the network changes.
	 */
	public CommonParam(Context context) {
		uuid = Common.getGmid(context);
		gmid = Common.getChannel(context);
		osver = Common.getDeviceVersion();
		dev = Common.getDeviceName();
		ver = Common.getVersionName(context);
		screen = Common.getScreenResolution(context);
		lang = Common.getLocaleCode(context);
		wifi = Common.isWifiConnected(context) ? 1 : 0;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGmid() {
		return gmid;
	}

	public void setGmid(String gmid) {
		this.gmid = gmid;
	}

	public String getOsver() {
		return osver;
	}

	public void setOsver(String osver) {
		this.osver = osver;
	}

	public String getDev() {
		return dev;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public int getWifi() {
		return wifi;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * Each string is replaced by its encoded form. wifi is an int and is skipped.
	 */
	public void URLEncode() {
		uuid = RPCClient.urlEncode(uuid);
		gmid = RPCClient.urlEncode(gmid);
		osver = RPCClient.urlEncode(osver);
		dev = RPCClient.urlEncode(dev);
		ver = RPCClient.urlEncode(ver);
		screen = RPCClient.urlEncode(screen);
		lang = RPCClient.urlEncode(lang);
	}
}

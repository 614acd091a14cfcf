/*
 * Author profile that can travel through an Android Parcel and be decoded after a response
 * arrives. The Parcel constructor and writeToParcel read and write the same ten fields in the same
 * order, so the two must always be changed together. URLDecode rewrites the seven string fields in
 * place and leaves the three ints alone.
 */
package com.velbevik.show.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevik.show.server.RPCClient;

public class AuthorInfo implements Parcelable {

	private String userid;
	private String nickname;
	private String icon;
	private String gender;
	private int birday_year;
	private String level;
	private int level2;
	private String skin;
	private String sensitive;
	private int followed;

	/**
	 * Android looks up this public static CREATOR field by name when it rebuilds the object from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AuthorInfoCreator();

	public AuthorInfo() {
	}

	/**
	 * Package-private, so code in this package such as the creator can build an instance. Each
	 * read must sit at the same position as its write in writeToParcel; for example, birday_year
	 * is the fifth value both ways.
	 */
	AuthorInfo(Parcel in) {
		userid = in.readString();
		nickname = in.readString();
		icon = in.readString();
		gender = in.readString();
		birday_year = in.readInt();
		level = in.readString();
		level2 = in.readInt();
		skin = in.readString();
		sensitive = in.readString();
		followed = in.readInt();
	}

	public String getUserid() {
		return userid;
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

	/**
	 * Exposes birday_year under a differently spelled getter name.
	 */
	public int getBirthdayYear() {
		return birday_year;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getLevel2() {
		return level2;
	}

	public String getSkin() {
		return skin;
	}

	public String getSensitive() {
		return sensitive;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		level = RPCClient.urlDecode(level);
		skin = RPCClient.urlDecode(skin);
		sensitive = RPCClient.urlDecode(sensitive);
	}

	/**
	 * Returns 0, meaning the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(nickname);
		dest.writeString(icon);
		dest.writeString(gender);
		dest.writeInt(birday_year);
		dest.writeString(level);
		dest.writeInt(level2);
		dest.writeString(skin);
		dest.writeString(sensitive);
		dest.writeInt(followed);
	}
}

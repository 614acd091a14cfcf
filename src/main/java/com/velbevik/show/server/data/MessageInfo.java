/*
 * Message record that can be passed through an Android Parcel, holding ids, type codes, text, a
 * date, a nested author and a local isnew flag. The Parcel constructor and writeToParcel handle
 * eleven values in one fixed order, so a field added to one must be added to the other at the same
 * position.
 */
package com.velbevik.show.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevik.show.server.RPCClient;

public class MessageInfo implements Parcelable {

	private String messageid;
	private int type;
	private String cid;
	private int ctype;
	private int sectionid;
	private String commentid;
	private String title;
	private String content;
	private String adddate;
	private AuthorInfo author;
	private boolean isnew;

	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MessageInfoCreator();

	public MessageInfo() {
	}

	MessageInfo(Parcel in) {
		messageid = in.readString();
		type = in.readInt();
		cid = in.readString();
		ctype = in.readInt();
		sectionid = in.readInt();
		commentid = in.readString();
		title = in.readString();
		content = in.readString();
		adddate = in.readString();
		// The author is read with AuthorInfo's class loader so that the nested parcelable can be
		// recreated.
		author = in.readParcelable(AuthorInfo.class.getClassLoader());
		// The flag is stored as an int: 1 yields true, and any other value, such as 0, yields
		// false.
		isnew = in.readInt() == 1;
	}

	public String getMessageid() {
		return messageid;
	}

	public int getType() {
		return type;
	}

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public int getSectionid() {
		return sectionid;
	}

	public String getCommentid() {
		return commentid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdddate() {
		return adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public boolean isNew() {
		return isnew;
	}

	public void setNew(boolean isnew) {
		this.isnew = isnew;
	}

	/**
	 * Decodes six strings in place and the author when present; type, ctype, sectionid and isnew
	 * are left alone.
	 */
	public void URLDecode() {
		messageid = RPCClient.urlDecode(messageid);
		cid = RPCClient.urlDecode(cid);
		commentid = RPCClient.urlDecode(commentid);
		title = RPCClient.urlDecode(title);
		content = RPCClient.urlDecode(content);
		adddate = RPCClient.urlDecode(adddate);
		if (author != null)
			author.URLDecode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageid);
		dest.writeInt(type);
		dest.writeString(cid);
		dest.writeInt(ctype);
		dest.writeInt(sectionid);
		dest.writeString(commentid);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(adddate);
		dest.writeParcelable(author, flags);
		// Written as 1 or 0 to match the readInt check in the Parcel constructor.
		dest.writeInt(isnew ? 1 : 0);
	}
}

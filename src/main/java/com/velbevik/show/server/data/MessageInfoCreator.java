/*
 * Rebuilds MessageInfo objects from an Android Parcel and allocates typed MessageInfo arrays, with
 * the two generic creator methods delegating to the typed ones.
 */
package com.velbevik.show.server.data;

import android.os.Parcel;
import android.os.Parcelable;

class MessageInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parse(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public MessageInfo[] createArray(int size) {
		return new MessageInfo[size];
	}

	public MessageInfo parse(Parcel in) {
		return new MessageInfo(in);
	}

}

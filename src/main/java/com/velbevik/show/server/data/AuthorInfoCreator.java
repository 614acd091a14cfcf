/*
 * Rebuilds AuthorInfo objects from an Android Parcel and allocates typed arrays of them, with the
 * generic creator methods delegating to the typed ones.
 */
package com.velbevik.show.server.data;

import android.os.Parcel;
import android.os.Parcelable;

class AuthorInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parse(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public AuthorInfo[] createArray(int size) {
		return new AuthorInfo[size];
	}

	public AuthorInfo parse(Parcel in) {
		return new AuthorInfo(in);
	}

}

/*
 * Parcelable.Creator for JyLiveUser: createFromParcel delegates to JyLiveUser's Parcel
 * constructor, and newArray returns a JyLiveUser array of nulls of the requested size.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

 final class LiveUserCreator implements Parcelable.Creator {
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readUser(source);
	}

	public JyLiveUser readUser(Parcel source) {
		return new JyLiveUser(source);
	}

	public JyLiveUser[] createArray(int size) {
		return new JyLiveUser[size];
	}
}

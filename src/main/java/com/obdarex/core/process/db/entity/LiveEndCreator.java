/*
 * Parcelable.Creator for JyLiveEnd: createFromParcel delegates to JyLiveEnd's Parcel constructor,
 * and newArray returns a JyLiveEnd array of nulls of the requested size.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

 final class LiveEndCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readEnd(source);
	}

	public JyLiveEnd readEnd(Parcel source) {
		return new JyLiveEnd(source);
	}

	public JyLiveEnd[] createArray(int size) {
		return new JyLiveEnd[size];
	}
}

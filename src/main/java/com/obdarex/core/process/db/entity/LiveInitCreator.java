/*
 * Parcelable.Creator for JyLiveInit: createFromParcel delegates to JyLiveInit's Parcel
 * constructor, and newArray returns a JyLiveInit array of nulls of the requested size.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveInitCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {

		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readInit(source);
	}

	public JyLiveInit readInit(Parcel source) {
		return new JyLiveInit(source);
	}

	public JyLiveInit[] createArray(int size) {
		return new JyLiveInit[size];
	}
}

/*
 * Parcelable.Creator for JyLiveBrarrage: createFromParcel rebuilds one object through its Parcel
 * constructor.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveBarrageCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readBarrage(source);
	}

	public JyLiveBrarrage readBarrage(Parcel source) {
		return new JyLiveBrarrage(source);
	}

	/**
	 * Elements start as null; the typed array lets the Object[] from newArray be cast to
	 * JyLiveBrarrage[].
	 */
	public JyLiveBrarrage[] createArray(int size) {
		return new JyLiveBrarrage[size];
	}
	
}

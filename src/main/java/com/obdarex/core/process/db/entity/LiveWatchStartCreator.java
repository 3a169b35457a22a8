/*
 * Parcelable.Creator for JyLiveWatchStart: createFromParcel rebuilds one object through
 * JyLiveWatchStart's Parcel constructor.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

 final class LiveWatchStartCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readWatchStart(source);
	}

	public JyLiveWatchStart readWatchStart(Parcel source) {
		return new JyLiveWatchStart(source);
	}

	/**
	 * Elements start as null; the typed array lets the Object[] from newArray be cast to
	 * JyLiveWatchStart[].
	 */
	public JyLiveWatchStart[] createArray(int size) {
		return new JyLiveWatchStart[size];
	}
}

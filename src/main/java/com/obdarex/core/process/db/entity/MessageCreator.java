/*
 * Rebuilds JyMessage objects during unparceling by handing each Parcel to JyMessage's Parcel
 * constructor.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Creator for parcel
 */
final class MessageCreator implements Parcelable.Creator {
	/**
	 * newArray delegates here, so its Object[] is really a JyMessage[] of nulls that callers can
	 * cast.
	 */
	public JyMessage[] createArray(int size) {
		return new JyMessage[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readMessage(source);
	}

	public JyMessage readMessage(Parcel source) {
		return new JyMessage(source);
	}

};

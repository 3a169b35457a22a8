/*
 * Parcelable creator for JyChatVideo: createFromParcel builds one through its Parcel constructor,
 * and newArray returns an array of the requested size with all slots null.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class JyChatVideoCreator implements Parcelable.Creator {
	public JyChatVideo parseVideo(Parcel paramParcel) {
		return new JyChatVideo(paramParcel);
	}

	public JyChatVideo[] newVideoArray(int paramInt) {
		return new JyChatVideo[paramInt];
	}
	
	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return parseVideo(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return  newVideoArray(paramInt);
	}
}

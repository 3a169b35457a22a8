/*
 * Parcelable.Creator for JyPhoto. createFromParcel passes the Parcel to JyPhoto's Parcel
 * constructor, and newArray returns an array of the requested size with null slots.
 */
package com.obdarex.withu.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoCreator implements Parcelable.Creator<JyPhoto> {

    @Override
    public JyPhoto createFromParcel(Parcel in) {
        return createPhoto(in);
    }

    @Override
    public JyPhoto[] newArray(int size) {
        return newPhotoArray(size);
    }

    public JyPhoto[] newPhotoArray(int size) {
        return new JyPhoto[size];
    }

    public JyPhoto createPhoto(Parcel in) {
        return new JyPhoto(in);
    }
}

/*
 * Parcelable.Creator for JyPayDraw: createFromParcel delegates to JyPayDraw's Parcel constructor
 * during unparceling.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final  class PayDrawCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readPayDraw(source);
    }

    public JyPayDraw readPayDraw(Parcel source) {
        return new JyPayDraw(source);
    }

    /**
     * Elements start as null; the typed array lets newArray's Object[] be cast to JyPayDraw[].
     */
    public JyPayDraw[] createArray(int size) {
        return new JyPayDraw[size];
    }

};

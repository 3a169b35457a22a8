/*
 * Parcelable.Creator used when the platform unparcels JyInviteCodeExchangeInfo; it hands each
 * Parcel to that class's Parcel constructor.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final  class InviteCodeExchangeInfoCreator implements Parcelable.Creator {
		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return readInfo(source);
		}

		public JyInviteCodeExchangeInfo readInfo(Parcel source) {
			return new JyInviteCodeExchangeInfo(source);
		}

		/**
		 * Returns a typed array of nulls, so the Object[] from newArray can be cast to
		 * JyInviteCodeExchangeInfo[].
		 */
		public JyInviteCodeExchangeInfo[] createArray(int size) {
			return new JyInviteCodeExchangeInfo[size];
		}

	};

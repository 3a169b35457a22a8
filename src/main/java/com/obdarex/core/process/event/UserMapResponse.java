/*
 * Maps long keys to Contact objects in a LongSparseArray under message type 8193; userMap is null
 * until setUserMap runs.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;

public class UserMapResponse extends ResponseEntity {
	private LongSparseArray<Contact> userMap;

	public UserMapResponse() {
		super(8193);
	}

	public LongSparseArray<Contact> getUserMap() {
		return userMap;
	}

	public void setUserMap(LongSparseArray<Contact> userMap) {
		this.userMap = userMap;
	}
}

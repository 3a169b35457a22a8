/*
 * Applies a user-map response to LocationDisplayActivity by taking the logged-in user's contact
 * from it, then refreshes the view.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ResponseEntity;

class LocationDataRunnable implements Runnable {

	final LocationDisplayActivity activity;
	final ResponseEntity response;

	LocationDataRunnable(LocationDisplayActivity activity, ResponseEntity response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		// Only a successful UserMapResponse can set the contact, and only when the current user
		// has an entry.
		if (response instanceof UserMapResponse) {
			if (response.getResultCode() == 0) {
				LongSparseArray<Contact> userMap = ((UserMapResponse) response).getUserMap();
				if (userMap.get(LoginUserManager.getInstance().getUid()) != null) {
					activity.contact = userMap.get(LoginUserManager.getInstance().getUid());
				}
			}
		}
		// updateView runs for every response, including failures and other response types, and
		// then shows whatever contact the activity already held.
		activity.updateView();
	}
}

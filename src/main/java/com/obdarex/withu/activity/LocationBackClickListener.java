/*
 * Back button handler for LocationActivity that hides the soft keyboard before performing the
 * normal back action.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LocationBackClickListener implements View.OnClickListener {

	final LocationActivity activity;

	LocationBackClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the search field's window token, so that field must already
		// be attached.
		imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
		activity.onBackPressed();
	}
}

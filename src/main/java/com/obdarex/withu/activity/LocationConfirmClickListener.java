/*
 * Confirm button handler for LocationActivity: it sends the current location and then hides the
 * soft keyboard.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LocationConfirmClickListener implements View.OnClickListener {

	final LocationActivity activity;

	LocationConfirmClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendLocation();

		// The keyboard is hidden after sendLocation, so it stays up during that call.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
	}
}

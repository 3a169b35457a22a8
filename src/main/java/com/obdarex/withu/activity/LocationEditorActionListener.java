/*
 * Handles IME actions on LocationActivity's search field: it hides the keyboard and runs the
 * search once a location is known.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class LocationEditorActionListener implements TextView.OnEditorActionListener {

	final LocationActivity activity;

	LocationEditorActionListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// IME action ids from NONE (1) through PREVIOUS (7) are handled, covering GO, SEARCH,
		// SEND, NEXT and DONE; action 0 (UNSPECIFIED) falls outside and is left to default
		// handling.
		if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
			// Until a location is known, the user gets a wait toast and no search runs.
			if (activity.locationInfo != null) {
				activity.searchByInput();
			} else {
				ToastUtils.showToast(R.string.location_search_waitting);
			}
			// Returning true consumes the action, even when only the wait toast was shown.
			return true;
		} else {
			return false;
		}
	}

}

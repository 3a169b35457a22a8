/*
 * Handles the back button of the location screen.
 */
package com.obdarex.withu.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LocationBackClickListener implements View.OnClickListener {
    final ChatModeLocationFragment fragment;

    LocationBackClickListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden using searchInput's window token before onBackPressed, so it does
        // not stay open after leaving.
        InputMethodManager imm = (InputMethodManager) fragment.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(),
                0);
        fragment.activity.onBackPressed();
    } 
}

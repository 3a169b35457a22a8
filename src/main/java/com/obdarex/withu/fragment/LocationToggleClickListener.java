/*
 * Makes one button both start a search and reset it.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class LocationToggleClickListener implements View.OnClickListener{
    final ChatModeLocationFragment fragment;

    LocationToggleClickListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // searchState 0 starts a keyword search. Any other value resets the search state.
        if (fragment.searchState == 0) {
            // start search location
            fragment.searchKeyword();
        } else {
            fragment.resetSearchState();
        }
    }
}

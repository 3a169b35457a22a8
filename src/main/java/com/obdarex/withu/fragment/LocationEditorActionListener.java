/*
 * Starts a location keyword search when the search field fires an IME action.
 */
package com.obdarex.withu.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class LocationEditorActionListener implements TextView.OnEditorActionListener {
    final ChatModeLocationFragment fragment;

    LocationEditorActionListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        // Every action from NONE to PREVIOUS hides the keyboard and returns true. The search runs
        // only once locationInfo is set, and until then a toast asks the user to wait.
        if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            InputMethodManager imm = (InputMethodManager) fragment.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    fragment.searchInput.getWindowToken(), 0);
            if (fragment.locationInfo != null) {
                fragment.searchKeyword();
            } else {
                ToastUtils.showToast(R.string.location_search_waitting);
            }
            return true;
        }
        // Ids outside that range return false, leaving them to the TextView's default handling.
        return false;
    }
}

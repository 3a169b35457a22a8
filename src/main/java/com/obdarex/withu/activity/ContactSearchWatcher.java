/*
 * Re-filters ContactActivity's contacts on every edit of the search box, passing the full current
 * text.
 */
package com.obdarex.withu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * TextWatcher that filters contacts as the user types in the search box.
 */
class ContactSearchWatcher implements TextWatcher {

    private final ContactActivity activity;

    ContactSearchWatcher(ContactActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable e) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The floating section header is hidden while filtering, and nothing here shows it again.
        activity.titleBarLayout.setVisibility(View.GONE);
        activity.filterContacts(text.toString());
    }
}

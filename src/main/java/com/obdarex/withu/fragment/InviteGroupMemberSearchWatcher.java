/*
 * Passes every text change in the search field to the fragment's filterMembers as a plain string.
 * The list is therefore refiltered on each edit, including when the text becomes empty.
 */
package com.obdarex.withu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InviteGroupMemberSearchWatcher implements TextWatcher {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberSearchWatcher(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterMembers(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}

/*
 * Filters the member list on each text change by passing the whole current text to the fragment's
 * filterMembers. Nothing runs before or after the change.
 */
package com.obdarex.withu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class GroupMemberSearchWatcher implements TextWatcher {

    final GroupMemberListFragment fragment;

    GroupMemberSearchWatcher(GroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterMembers(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Filters the appoint candidates on every text change by passing the full current query to the
 * fragment's filterMembers. The before and after hooks are left empty, so nothing else reacts to
 * typing.
 */
package com.obdarex.withu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class GroupMasterSearchWatcher implements TextWatcher {

    final GroupMasterAppointFragment fragment;

    GroupMasterSearchWatcher(GroupMasterAppointFragment fragment) {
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

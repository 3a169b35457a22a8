/*
 * Refilters the group member list on every change to the search box by passing the whole current
 * text to AtGroupUserFragment.filterMembers; the before and after hooks do nothing.
 */
package com.obdarex.withu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AtGroupUserFragment fragment;

    SearchTextWatcher(AtGroupUserFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterMembers(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

package com.obdarex.withu.live.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the live's title to MAX_LENGTH characters: what is typed or pasted beyond is cut off.
 */
class TitleTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 20;

    final LiveCoverPublishFragment fragment;

    TitleTextWatcher(LiveCoverPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
        }
    }
}

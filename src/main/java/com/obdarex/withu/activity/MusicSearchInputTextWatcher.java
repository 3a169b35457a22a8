package com.obdarex.withu.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the song search box only while the box holds text.
 */
class MusicSearchInputTextWatcher implements TextWatcher {
    final MusicActivity activity;

    MusicSearchInputTextWatcher(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

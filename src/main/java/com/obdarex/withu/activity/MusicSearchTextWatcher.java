package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.views.JyCustomLimitEditText;

/**
 * Shows the clear button of the song search box only while the box holds text.
 */
class MusicSearchTextWatcher implements JyCustomLimitEditText.LimitListener {
    final MusicActivity activity;

    MusicSearchTextWatcher(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onEmpty() {
        activity.clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onFull() {
    }

    @Override
    public void onTextChanged(CharSequence text) {
        activity.clearButton.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

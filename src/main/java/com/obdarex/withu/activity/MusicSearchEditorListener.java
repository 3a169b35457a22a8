package com.obdarex.withu.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdarex.withu.album.MusicHistoryHelper;

/**
 * The keyboard's search key searches for the box's text and keeps it in the search history; an
 * empty box searches nothing.
 */
class MusicSearchEditorListener implements TextView.OnEditorActionListener {
    final MusicActivity activity;

    MusicSearchEditorListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = activity.searchEdit.getText().toString().trim();
        if (keyword.length() > 0) {
            MusicHistoryHelper.getInstance().addHistory(keyword);
            activity.hideKeyboard();
            activity.showSearchResults();
        }
        return true;
    }
}

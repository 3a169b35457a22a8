/*
 * Clears the music search history on click, both in the history helper and in the displayed
 * adapter.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.album.MusicHistoryHelper;

/**
 * Clears the whole music search history.
 */
class StatusMusicClearClickListener implements View.OnClickListener {
    final StatusMusicSearchRecordFragment fragment;

    StatusMusicClearClickListener(StatusMusicSearchRecordFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        // Passing null is the call used here for a full clear.
        MusicHistoryHelper.getInstance().removeHistory(null);
        // The adapter is cleared directly, so the list empties without reloading the history.
        fragment.historyAdapter.clear();
    }
}

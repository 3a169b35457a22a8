/*
 * Leaves music search mode on click, undoing what the search-open click showed.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.StatusMusicRecommendFragment;

/**
 * Leaves search: the box is emptied, the keyboard closes and the recommendations come back.
 */
class MusicCloseListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicCloseListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
        activity.hideKeyboard();
        activity.cancelText.setVisibility(View.GONE);
        // The bottom bar stays hidden on the way back, unlike the title bar.
        activity.bottomLayout.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        // A new fragment replaces the content, tagged by its class name; commitAllowingStateLoss
        // still commits after state is saved, though the change can be lost on restore.
        StatusMusicRecommendFragment fragment = StatusMusicRecommendFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.status_music_search_content, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}

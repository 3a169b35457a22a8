package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;

/**
 * A tap on the search box switches to search: the title bar and bottom bar hide, the cancel text
 * shows and the search history takes the content area.
 */
class MusicSearchOpenListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicSearchOpenListener(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.titleLayout.setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.cancelText.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.status_music_search_content, activity.searchRecordFragment,
                        activity.searchRecordFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}

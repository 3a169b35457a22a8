/*
 * Overrides infoText so a live list entry shows its host's nickname and its watcher count.
 */
package com.obdarex.withu.views.feed.live;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;

/**
 * A live that is on now: its host and how many are watching.
 */
public class LiveChestLivingItemLayout extends LiveChestBaseItemLayout {

    public LiveChestLivingItemLayout(Context context) {
        super(context);
    }

    public LiveChestLivingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String infoText(LiveInfo item) {
        // The watch count fills the views_livechest_watchers format string, placed two spaces
        // after the nickname.
        return item.getNick() + "  " + getResources().getString(R.string.views_livechest_watchers, item.getWatchCount());
    }
}

package com.obdarex.withu.views.feed.live;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.LiveInfo;

/**
 * A live that has ended and can be played back: its host and when it started.
 */
public class LiveChestPlaybackItemLayout extends LiveChestBaseItemLayout {

    public LiveChestPlaybackItemLayout(Context context) {
        super(context);
    }

    public LiveChestPlaybackItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String infoText(LiveInfo item) {
        return item.getNick() + "  " + DateFormat.format("yyyy-MM-dd HH:mm", item.getStartTime());
    }
}

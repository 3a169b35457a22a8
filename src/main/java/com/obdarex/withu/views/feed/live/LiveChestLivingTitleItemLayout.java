/*
 * Turns the base item layout into a section heading that shows only a title, chosen from the
 * item's source type.
 */
package com.obdarex.withu.views.feed.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;

/**
 * The heading of a section of the live chest: lives on now (source type -1) or replays (-2).
 */
public class LiveChestLivingTitleItemLayout extends LiveChestBaseItemLayout {

    public LiveChestLivingTitleItemLayout(Context context) {
        this(context, null);
    }

    public LiveChestLivingTitleItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hiding the cover and info views here leaves the title as the row's only visible content.
        coverView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(LiveInfo item, LiveInfo next) {
        this.item = item;
        // Only source type -2 picks the pending string; any other value, -1 included, shows the
        // living one, and next is not used.
        titleView.setText(item.getSourceType() == -2 ? R.string.views_livechest_pending : R.string.views_livechest_living);
    }

    @Override
    protected String infoText(LiveInfo item) {
        return "";
    }
}

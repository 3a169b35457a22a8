package com.obdarex.withu.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

/**
 * The tabs over a schedule's answers, built in code: joined, declined and pending, each with the
 * number of members in it. The tab of the page shown is highlighted; a tap turns the pager to its
 * page.
 */
public class FeedScheduleActionMenu extends LinearLayout {
    private static final int[] TITLES = {R.string.views_schedule_menu_first, R.string.views_schedule_menu_second,
            R.string.views_schedule_menu_pending};

    private final TextView[] tabs = new TextView[TITLES.length];
    private ViewPager viewPager;

    public FeedScheduleActionMenu(Context context) {
        this(context, null);
    }

    public FeedScheduleActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMinimumHeight(AppUtils.dpToPx(context, 44));
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Shows the counts of the three lists and highlights the tab at selected. */
    public void update(int selected, List<Long> firstIds, List<Long> secondIds, List<Long> pendingIds) {
        int[] counts = {size(firstIds), size(secondIds), size(pendingIds)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(getResources().getString(TITLES[i], counts[i]));
            tabs[i].setTextColor(AppUtils.getColorOrDefault(i == selected ? R.color.cc8 : R.color.cc17));
            tabs[i].setSelected(i == selected);
        }
    }

    private static int size(List<Long> ids) {
        return ids == null ? 0 : ids.size();
    }
}

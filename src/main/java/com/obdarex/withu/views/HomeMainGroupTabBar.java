/*
 * Builds a two-tab bar in code from TAB_TITLES. The constructor makes one vertical column per
 * title, keeps that column's title and indicator in two index-aligned lists, and gives the column
 * a TabClickListener carrying its index. selectTab repaints the bar from those lists: it colours
 * the chosen title and marks its indicator selected, so the indicator's state-list background
 * shows the line. The pager and the double-tap listener are only stored here, and they stay null
 * until their setters run.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The group home's tab bar, built in code: my groups (0) and discover (1), each a title over an
 * indicator line. A tap selects the tab and turns the pager (TabClickListener); a second tap on
 * the same tab soon after is reported to the listener.
 */
public class HomeMainGroupTabBar extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabDoubleClick(View view, int tab);
    }

    /**
     * The array order fixes the tab indices: index 0 becomes the first column and is the tab
     * highlighted at construction.
     */
    private static final int[] TAB_TITLES = {R.string.homemain_group_tab_mine, R.string.homemain_group_tab_hot};

    final Context context;
    /** Index-aligned with tabIndicatorViews: a TextView per tab. */
    final List<View> tabTitleViews = new ArrayList<View>();
    final List<View> tabIndicatorViews = new ArrayList<View>();
    ViewPager viewPager;
    OnTabSelectListener doubleClickListener;
    /** Tap state kept for TabClickListener. */
    int lastClickedId = View.NO_ID;
    int clickCount;
    long firstClickTime;

    public HomeMainGroupTabBar(Context context) {
        this(context, null);
    }

    public HomeMainGroupTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMainGroupTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        setMinimumHeight(AppUtils.dpToPx(context, 44));
        for (int i = 0; i < TAB_TITLES.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // Each tab column gets its own generated id, so the columns can be told apart by id.
            tab.setId(View.generateViewId());
            TextView title = new TextView(context);
            title.setText(TAB_TITLES[i]);
            title.setGravity(Gravity.CENTER);
            // A height of 0 with weight 1 gives the title all of the column's height left after
            // the 2dp indicator, which keeps the line at the bottom.
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            View indicator = new View(context);
            // State-list entries are matched in order and the first match wins. The selected entry
            // must therefore come before the empty state set, which matches any state; in the
            // reverse order the line would stay transparent.
            StateListDrawable line = new StateListDrawable();
            line.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(AppUtils.getColorOrDefault(R.color.cc8)));
            line.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            indicator.setBackground(line);
            tab.addView(indicator, new LayoutParams(AppUtils.dpToPx(context, 40), AppUtils.dpToPx(context, 2)));
            // Each listener carries its own index, so the second column gets 1.
            tab.setOnClickListener(new TabClickListener(this, i));
            tabTitleViews.add(title);
            tabIndicatorViews.add(indicator);
            // Width 0 with weight 1 splits the bar into equal halves, one per column.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The bar starts with tab 0 highlighted. No pager is involved yet, because none has been
        // set.
        selectTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        doubleClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Highlights the tab at position without turning the pager. */
    public void selectTab(int position) {
        // A position outside 0..size-1 leaves every tab unhighlighted, since no i equals it.
        for (int i = 0; i < tabTitleViews.size(); i++) {
            ((TextView) tabTitleViews.get(i)).setTextColor(AppUtils.getColorOrDefault(i == position ? R.color.cc8 : R.color.cc17));
            tabIndicatorViews.get(i).setSelected(i == position);
        }
    }

    /**
     * Same as selectTab: only the highlight changes.
     */
    public void setCurrentTab(int position) {
        selectTab(position);
    }
}

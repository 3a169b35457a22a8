/*
 * Builds a two-tab bar entirely in code, one child per entry of TAB_TITLES, each a vertical stack
 * of a title and a thin indicator line. Each tab gets a WorldTabClickListener holding this bar and
 * the tab's index. setCurrentTab is the one place that paints the selection: it colours the titles
 * and flags the indicator lines. The bar keeps the ViewPager given through setViewPager, and the
 * field stays null until that call.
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
 * The world home's tab bar, built in code: recommended (0) and featured (1), each a title over an
 * indicator line. A tap selects the tab and turns the pager (WorldTabClickListener).
 */
public class WorldHomeTabBar extends LinearLayout {
    /**
     * The array order fixes each tab's index: the loop's i becomes both the listener's position
     * and the index into tabTexts and tabLines.
     */
    private static final int[] TAB_TITLES = {R.string.worldhome_tab_recommend, R.string.worldhome_tab_featured};

    /** Index-aligned with tabLines. */
    final List<TextView> tabTexts = new ArrayList<TextView>();
    /**
     * Each tab's indicator line, filled in the same loop iteration as its title, so index i in
     * both lists is the same tab.
     */
    final List<View> tabLines = new ArrayList<View>();
    ViewPager viewPager;

    public WorldHomeTabBar(Context context) {
        this(context, null);
    }

    public WorldHomeTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldHomeTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A 44dp minimum keeps the bar tall enough when a parent measures it with wrap_content.
        setMinimumHeight(AppUtils.dpToPx(context, 44));
        for (int i = 0; i < TAB_TITLES.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(context);
            title.setText(TAB_TITLES[i]);
            title.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 lets the title take all vertical space the fixed 2dp line
            // below leaves over.
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            View line = new View(context);
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so the selected state must be
            // added before the empty catch-all state.
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(AppUtils.getColorOrDefault(R.color.cc8)));
            // The empty state set matches every state, so an unselected line shows transparent and
            // is invisible.
            background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            line.setBackground(background);
            tab.addView(line, new LayoutParams(AppUtils.dpToPx(context, 40), AppUtils.dpToPx(context, 2)));
            tab.setOnClickListener(new WorldTabClickListener(this, i));
            tabTexts.add(title);
            tabLines.add(line);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Paints tab 0 as current at creation, before any pager is attached.
        setCurrentTab(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Highlights the tab at position without turning the pager. */
    public void setCurrentTab(int position) {
        for (int i = 0; i < tabTexts.size(); i++) {
            // Both title colours are set on every call, so a previously current tab is always
            // repainted as inactive.
            tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(i == position ? R.color.cc8 : R.color.cc17));
            tabLines.get(i).setSelected(i == position);
        }
    }
}

/*
 * Click handler for one tab of a HomeMainGroupTabBar. The click count, first click time and last
 * clicked id live in the tab bar's fields and are shared by all tabs. A first click selects this
 * tab: its title and indicator are highlighted, the others reset, an analytics event is logged and
 * the pager moves without animation. A second click on the same view within 500 ms fires the
 * double-click listener. Either way the count resets, so a third click counts as a first click
 * again.
 */
package com.obdarex.withu.views;

import android.view.View;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;

/**
 * 群聊主页面tab点击事件
 */
class TabClickListener implements View.OnClickListener {
    final HomeMainGroupTabBar tabBar;

    final int tabPosition;

    TabClickListener(HomeMainGroupTabBar valueBar, int pos) {
        tabBar = valueBar;
        tabPosition = pos;

    }

    @Override
    public void onClick(final View child) {
        // Clicking another tab resets the counter, so taps on two different tabs never count as a
        // double click.
        if (tabBar.lastClickedId != child.getId()) {
            tabBar.clickCount = 0;
            tabBar.firstClickTime = 0;
        }
        tabBar.lastClickedId = child.getId();

        if (tabBar.clickCount == 0) {
            tabBar.firstClickTime = System.currentTimeMillis();
            tabBar.clickCount++;
            for (int index = 0; index < tabBar.tabTitleViews.size(); index++) {
                if (index == tabPosition) {
                    ((TextView) tabBar.tabTitleViews.get(index)).setTextColor(AppUtils.getColorOrDefault(R.color.cc8));
                    tabBar.tabIndicatorViews.get(index).setSelected(true);
                } else {
                    ((TextView) tabBar.tabTitleViews.get(index)).setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
                    tabBar.tabIndicatorViews.get(index).setSelected(false);
                }
            }

            if (tabPosition == 0) {
                // Position 0 logs one event name, and every other position logs the other.
                EventLogger.logEvent(tabBar.context, "me_tab");
            } else {
                EventLogger.logEvent(tabBar.context, "hot_tab");
            }

            if (tabBar.viewPager != null) {
                tabBar.viewPager.setCurrentItem(tabPosition, false);
            }

        } else if (tabBar.clickCount == 1) {// 判断两次点击时间间隔，在间隔内再次进行回调

            // For example, a first click at 1000 ms and a second at 1400 ms gives 400 < 500, so
            // the listener fires. A second click at 1600 ms only resets the count.
            long duration = System.currentTimeMillis() - tabBar.firstClickTime;
            if (duration < 500 && tabBar.doubleClickListener != null) {
                tabBar.doubleClickListener.onTabDoubleClick(child, tabPosition);
            }

            tabBar.clickCount = 0;
            tabBar.firstClickTime = 0;
        } else {
            tabBar.clickCount = 0;
            tabBar.firstClickTime = 0;
        }
    }
}

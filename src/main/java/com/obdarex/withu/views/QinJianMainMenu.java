/*
 * Builds a four-tab bottom bar in code, one equal-width FrameLayout per entry of TAB_TITLES, so a
 * title's position in that array is its tab index. A tap calls setSelectedTab, which recolours
 * every title, and then the listener. Only the chat tab also holds a badge view, which
 * setUnreadCount fills or hides.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * The main screen's tab bar, built in code: home, groups, chats and me (indexes 0 to 3). Tapping a
 * tab selects it and tells the listener; the chat tab carries the unread count.
 */
public class QinJianMainMenu extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private static final int[] TAB_TITLES = {R.string.main_menu_tab_home, R.string.main_menu_tab_group,
            R.string.main_menu_tab_chat, R.string.main_menu_tab_me};
    /**
     * Must stay below TAB_TITLES.length, otherwise no badge is created and setUnreadCount has no
     * view to update.
     */
    private static final int CHAT_TAB = 2;

    private final TextView[] tabViews = new TextView[TAB_TITLES.length];
    private final TextView unreadView;
    private OnTabSelectedListener listener;
    /**
     * -1 only until the constructor selects tab 0.
     */
    private int selectedTab = -1;

    public QinJianMainMenu(Context context) {
        this(context, null);
    }

    public QinJianMainMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QinJianMainMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setMinimumHeight(AppUtils.dpToPx(context, 50));
        TextView badge = null;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            FrameLayout tab = new FrameLayout(context);
            // Copied to a final local so each click listener keeps its own tab's index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(index);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            TextView title = new TextView(context);
            title.setText(TAB_TITLES[i]);
            title.setGravity(Gravity.CENTER);
            // The title fills the tab; the badge, added later to the same FrameLayout, is drawn
            // over its top end corner.
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            tabViews[i] = title;
            if (i == CHAT_TAB) {
                badge = new TextView(context);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setGravity(Gravity.CENTER);
                badge.setBackgroundResource(R.drawable.img_qinjianmain_unread_newmsg_bg);
                badge.setVisibility(GONE);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.END);
                // 4dp down from the top and 12dp in from the right edge.
                badgeParams.setMargins(0, AppUtils.dpToPx(context, 4), AppUtils.dpToPx(context, 12), 0);
                tab.addView(badge, badgeParams);
            }
            // Width 0 with weight 1 splits the bar's width evenly, a quarter per tab.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        unreadView = badge;
        // Runs before any listener can be set, so the initial home selection is never reported.
        setSelectedTab(0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the tab at index as the selected one; the listener is not told. */
    public void setSelectedTab(int index) {
        selectedTab = index;
        // Every title is updated, so the previous selection is cleared without being tracked; an
        // index outside 0 to 3 leaves no tab highlighted even though getSelectedTab returns it.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(AppUtils.getColorOrDefault(i == index ? R.color.cc8 : R.color.cc17));
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /** The unread count on the chat tab; 0 or less hides it. */
    public void setUnreadCount(int count) {
        if (count > 0) {
            // Counts above 99 show as "99+": 150 shows "99+" and 7 shows "7".
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(VISIBLE);
        } else {
            unreadView.setVisibility(GONE);
        }
    }
}

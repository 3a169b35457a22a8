/*
 * Shows the chat emoji panel as a ViewPager of prebuilt page fragments, with one tab view per
 * page. When getChatMode() is 0 it builds three pages and three tabs; otherwise it builds a single
 * emoji grid page and one tab. The last viewed page is read from EmojiconRecentsManager on
 * creation. onPageSelected highlights the matching tab and writes the page back, so the panel
 * reopens where it was left.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情fragment 包含表情和萌物选项
 */
public class ChatModeEmojiFragment extends ChatModeBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private PagerAdapter pagerAdapter;

    private TextView sendButton;

    /**
     * Indexed like the pager pages; its length equals the adapter count in both modes.
     */
    private View[] tabViews;

    private com.rockerhieu.emojicon.EmojiconRecentsManager emojiconManager;

    /**
     * -1 means no tab is highlighted yet, so the first onPageSelected has nothing to clear.
     */
    private int selectedTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化view
        View viewLayout = inflater.inflate(R.layout.fragment_chatmode_emojicons, container, false);
        ViewPager pager = (ViewPager) viewLayout.findViewById(R.id.emojis_pager);
        // Registered before setAdapter and setCurrentItem, so restoring a saved page is reported
        // through onPageSelected.
        pager.setOnPageChangeListener(this);

        // pager adapter & tabs
        if (getChatMode() == 0){//包含萌物
            // List order fixes page order: index 0 is the emoji grid, which matches tab 0.
            List<QinJianBaseFragment> mapList = Arrays.asList(
                    EmojiconGridFragment.newInstance(R.layout.fragment_chatmode_emoji,
                            R.layout.feeddetail_chatmode_grid, R.layout.feeddetail_chatmode_item, 31),
                    PhizFragment.newInstance(2, R.layout.fragment_chatmode_phiz,
                            R.layout.view_chatmode_phiz_grid, R.layout.listitem_chatmode_phiz_item, 10),
                    PhizFragment.newInstance(3, R.layout.fragment_chatmode_phiz,
                            R.layout.view_chatmode_phiz_grid, R.layout.listitem_chatmode_phiz_item, 8));

            pagerAdapter = new EmojiPagerAdapter2(getChildFragmentManager(), mapList);
            tabViews = new View[3];
            tabViews[0] = viewLayout.findViewById(R.id.emojis_tab_0);//表情
            tabViews[1] = viewLayout.findViewById(R.id.emojis_tab_1);
            tabViews[2] = viewLayout.findViewById(R.id.emojis_tab_2);
        }else {//不包含萌物
            List<QinJianBaseFragment> mapList = new ArrayList<QinJianBaseFragment>();
            mapList.add(EmojiconGridFragment.newInstance(R.layout.fragment_chatmode_emoji,
                            R.layout.feeddetail_chatmode_grid, R.layout.feeddetail_chatmode_item, 31));

            pagerAdapter = new EmojiPagerAdapter2(getChildFragmentManager(), mapList);
            tabViews = new View[1];
            tabViews[0] = viewLayout.findViewById(R.id.emojis_tab_0);//表情
        }



        // associate tabs with pager
        for (int idx = 0; idx < tabViews.length; idx++) {
            // Each listener gets the pager and its own index, so a tab click can move the pager to
            // that page.
            tabViews[idx].setOnClickListener(new EmojiPageClickListener(this, pager, idx));
            tabViews[idx].setVisibility(View.VISIBLE);
        }

        // set adapter
        pager.setAdapter(pagerAdapter);

        emojiconManager = com.rockerhieu.emojicon.EmojiconRecentsManager.getInstance(viewLayout.getContext());
        int lastTab = emojiconManager.getRecentPage();
        // A saved page can be out of range when the mode differs from when it was stored. For
        // example, page 2 saved with three pages becomes 0 when only one page exists.
        if (lastTab >= pagerAdapter.getCount()) {
            lastTab = 0;
        }
        // Page 0 is already current after setAdapter, so onPageSelected is called directly to
        // highlight its tab and store it. Other pages are reached with setCurrentItem without
        // animation, and their selection reaches onPageSelected through the listener.
        if (lastTab == 0) {
            onPageSelected(lastTab);
        } else {
            pager.setCurrentItem(lastTab, false);
        }

        sendButton = (TextView) viewLayout.findViewById(R.id.emojis_tab_send);
        sendButton.setText(R.string.recorder_send);
        sendButton.setOnClickListener(this);

        return viewLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page that is already current does nothing.
        if (selectedTab != position) {

            switch (position) {
                case 0:
                case 1:
                case 2: {
                    // The range check skips the initial -1 before clearing the old tab's
                    // highlight.
                    if (selectedTab >= 0 && selectedTab < tabViews.length) {
                        tabViews[selectedTab].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    selectedTab = position;

                    // Stored so the next onCreateView reopens this page.
                    emojiconManager.setRecentPage(position);
                    break;
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Serves the fragment instances built in onCreateView rather than creating new ones. getItem
     * returns the list entry at the index, and the page count is the list size.
     */
    private static class EmojiPagerAdapter2 extends FragmentStatePagerAdapter {
        private List<QinJianBaseFragment> fragments;

        public EmojiPagerAdapter2(FragmentManager fm, List<QinJianBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        public QinJianBaseFragment getFragment(int idx) {
            return fragments.get(idx);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public interface EmojiconListener {
        void onEmojiconClicked(Emojicon emojicon);

        void onBackspaceClicked();
    }
}

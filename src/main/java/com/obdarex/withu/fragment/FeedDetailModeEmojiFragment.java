/*
 * Holds the emoji and phiz input area under a feed comment box: a ViewPager of three child
 * fragments, one EmojiconGridFragment and two PhizFragment instances, with one tab view per page.
 * onCreate reads the feed arguments stored by the base newInstance. onCreateView builds the pages,
 * wires the tabs and opens the pager on the page last stored in EmojiconRecentsManager.
 * onPageSelected moves the selected state to the new tab and writes that page back to the manager,
 * so the next opening restores it.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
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

import java.util.Arrays;
import java.util.List;

/**
 * Description:话题详情界面, 评论框的emoji, phiz输入区
 */
public class FeedDetailModeEmojiFragment extends FeedDetailModeBaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private com.rockerhieu.emojicon.EmojiconRecentsManager emojiconState;
    private PagerAdapter pagerAdapter;
    private View[] tabViews;
    private TextView sendView;
    /**
     * -1 means no tab is selected yet, so the first onPageSelected call has nothing to clear.
     */
    private int currentTab = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to these defaults: -1 for the ids, reply uid and time, 0 for the
        // feed type, and an empty string for the texts. key_feedreplynick is not read, so
        // replyNick stays null.
        feedId = getArguments().getLong("key_feedid", -1);
        groupId = getArguments().getLong("key_gid", -1);
        commentType = getArguments().getInt("key_feedcommenttype", -1);
        feedType = getArguments().getInt("key_feedtype", 0);
        commentContent = getArguments().getString("key_feedcommentcontent", "");
        replyUid = getArguments().getLong("key_feedreplyuid", -1);
        imgSize = getArguments().getString("key_feedimgsize", "");
        atUids = getArguments().getString("key_feedatuids","");
        time = getArguments().getLong("key_time", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeddetail_emojicons, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
        pager.setOnPageChangeListener(this);
        // The pages go through the child fragment manager because they live inside this fragment.
        // The emoji page gets size 31, and each phiz page gets this comment's reply uid, at uids
        // and time.
        pagerAdapter = new FeedPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new QinJianBaseFragment[]{
                        EmojiconGridFragment.newInstance(
                                R.layout.fragment_feeddetail_emoji,
                                R.layout.feeddetail_emojicon_grid,
                                R.layout.feeddetail_emojicon_item,
                                31
                        ),
                        PhizFragment.newInstance(
                                2,
                                R.layout.fragment_feeddetail_phiz,
                                R.layout.view_feeddetail_phiz_grid,
                                R.layout.listitem_feeddetail_phiz_item,
                                10,
                                replyUid,
                                atUids,
                                time
                        ),
                        PhizFragment.newInstance(
                                3,
                                R.layout.fragment_feeddetail_phiz,
                                R.layout.view_feeddetail_phiz_grid,
                                R.layout.listitem_feeddetail_phiz_item,
                                8,
                                replyUid,
                                atUids,
                                time
                        )
                })
        );
        pager.setAdapter(pagerAdapter);
        // There are three tabs, one per page in the adapter, and onPageSelected indexes this array
        // by page position.
        tabViews = new View[3];
        tabViews[0] = rootView.findViewById(R.id.emojis_tab_0);
        tabViews[1] = rootView.findViewById(R.id.emojis_tab_1);
        tabViews[2] = rootView.findViewById(R.id.emojis_tab_2);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(new FeedPagerClickListener(this, pager, i));
            tabViews[i].setVisibility(View.VISIBLE);
        }
        // Must be set before the page is restored below, because onPageSelected writes the page
        // into it.
        emojiconState = com.rockerhieu.emojicon.EmojiconRecentsManager.getInstance(rootView.getContext());
        int selectIdx = emojiconState.getRecentPage();
        // A new pager already shows page 0, and setting it again would not report a selection, so
        // onPageSelected is called directly to mark tab 0. Any other page goes through
        // setCurrentItem, which does report it.
        if (selectIdx == 0) {
            onPageSelected(selectIdx);
        } else {
            pager.setCurrentItem(selectIdx, false);
        }
        sendView = (TextView) rootView.findViewById(R.id.emojis_tab_send);
        sendView.setText(R.string.recorder_send);
        sendView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A repeated selection of the current page is ignored, and so are positions outside 0 to
        // 2. For example, moving from page 0 to page 2 clears tabViews[0], selects tabViews[2] and
        // stores 2.
        if (currentTab != position) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                    if (currentTab >= 0 && currentTab < tabViews.length) {
                        tabViews[currentTab].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    currentTab = position;
                    // The position is handed to emojiconState.setRecentPage(int). onCreateView starts from
                    // emojiconState.getRecentPage().
                    emojiconState.setRecentPage(position);
                    break;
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
     * getItem returns the fragments built in onCreateView by index rather than making new ones,
     * and getCount is the list size, which is three here.
     */
    private static class FeedPagerAdapter extends FragmentStatePagerAdapter {
        private List<QinJianBaseFragment> fragments;

        public FeedPagerAdapter(FragmentManager fm, List<QinJianBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public QinJianBaseFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

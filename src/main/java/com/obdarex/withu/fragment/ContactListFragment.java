/*
 * Hosts the contacts screen: a two-page pager, with friends at position 0 and groups at position
 * 1, under a tab bar with back and add-friend buttons. The pages are child fragments of this one,
 * so their lifecycle follows it. Pager and tab bar are kept in step both ways: the tab bar is
 * handed the pager, and every page change selects the matching tab.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.InviteActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.views.ContactListTabBar;

import java.util.Arrays;
import java.util.List;

public class ContactListFragment extends QinJianBaseFragment implements View.OnClickListener {

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private View backButton;
    ContactListTabBar tabBar;
    View addButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contactlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        getSelectedCount();
    }

    private void initViews(View superView) {
        backButton = superView.findViewById(R.id.contactlist_tabbar_back);
        backButton.setOnClickListener(this);
        addButton = superView.findViewById(R.id.contactlist_tabbar_add);
        addButton.setOnClickListener(this);
        tabBar = (ContactListTabBar) superView.findViewById(R.id.contactlist_tabbar);
        viewPager = (ViewPager) superView.findViewById(R.id.contactlist_pager);
        // With only two pages, a limit of 2 keeps both page fragments alive whichever page is
        // shown, so a swipe never destroys either.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(pageChangeListener);

        groupFragment = ContactGroupUserFragment.newInstance();
        friendFragment = ContactFriendFragment.newInstance();
        // The order of this list fixes the page positions. The child fragment manager is used
        // because these fragments live inside this one.
        pagerAdapter = new ContactPagerAdapter(getChildFragmentManager(), Arrays.asList(new QinJianBaseFragment[]{friendFragment, groupFragment}));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Tab 0 is selected directly so the tab bar matches the first page from the start.
        tabBar.selectTab(0);
        tabBar.setViewPager(viewPager);
    }

    ContactFriendFragment friendFragment;
    ContactGroupUserFragment groupFragment;

    private void getSelectedCount() {
        ;
    }

    @Override
    protected void registerEvents() {
        ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactlist_tabbar_back:
                activity.onBackPressed();
                break;
            case R.id.contactlist_tabbar_add:
                InviteActivity.startFriendInvite(activity);
                EventLogger.logEvent(activity, "msg_addfriend");
                break;
            default:
                break;
        }
    }

    /**
     * Moves the tab highlight when the user swipes to another page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabBar.selectTab(position);
        }
    };

    /**
     * Serves the fragments built in initViews instead of creating new ones. FragmentPagerAdapter
     * calls getItem only when no fragment for that position is attached yet, and gets the preset
     * instance back. The count is the list size, so positions follow the order passed in.
     */
    private static class ContactPagerAdapter extends FragmentPagerAdapter {

        private List<QinJianBaseFragment> fragments;

        public ContactPagerAdapter(FragmentManager fm, List<QinJianBaseFragment> fragments) {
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

/*
 * Hosts the group home screen: a tab bar over a two-page ViewPager holding the group list and the
 * world recommendation page, plus an add button that opens a menu dialog and a live notification
 * area. onCreate and onDestroy bracket use of the SingleEntityCache singleton. Each created view
 * gets its own LiveNotificationController, which onDestroyView releases. onResume issues a
 * group-follow sync request every time the fragment resumes.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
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

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.withu.R;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.views.AddGroupMenuDialog;
import com.obdarex.withu.views.HomeMainGroupTabBar;

import java.util.Arrays;
import java.util.List;

public class HomeMainGroupFragment extends QinJianBaseFragment implements View.OnClickListener, HomeMainGroupTabBar.OnTabSelectListener {

    private ViewPager pager;
    HomeMainGroupTabBar tabBar;
    private PagerAdapter adapter;
    private GroupListFragment groupListFragment;
    private WorldRecommendFragment worldFragment;

    private View addButton;
    private LiveNotificationController liveNotification;
    private AddGroupMenuDialog addDialog;

    public static HomeMainGroupFragment newInstance() {
        return new HomeMainGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEntityCache();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.fragment_homemain_group,
                container, false);
        initViews(container_view);
        return container_view;
    }

    private void initViews(View container_view) {
        addButton = container_view.findViewById(R.id.homemain_group_tabbar_add);
        addButton.setOnClickListener(this);
        tabBar = (HomeMainGroupTabBar) container_view.findViewById(R.id.homemain_group_tabbar);
        pager = (ViewPager) container_view.findViewById(R.id.homemain_group_pager);
        tabBar.setOnTabSelectListener(this);
        // A limit of 2 covers both pages, so neither is torn down when the other is shown.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(pageListener);
        // The adapter and its two child fragments are built once per fragment instance; a
        // recreated view reuses them.
        if (adapter == null) {
            groupListFragment = GroupListFragment.newInstance();
            worldFragment = WorldRecommendFragment.newInstance();
            // The child fragment manager ties the pages' lifecycle to this fragment.
            adapter = new HomeFragmentPagerAdapter(getChildFragmentManager(),
                    Arrays.asList(new QinJianBaseFragment[]{groupListFragment, worldFragment}));
        }
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Pager and tab bar both start on the first page, and setViewPager links them once the
        // adapter is set.
        pager.setCurrentItem(0);
        tabBar.setCurrentTab(0);
        tabBar.setViewPager(pager);
        liveNotification = new LiveNotificationController(container_view.findViewById(R.id.live_notification));
    }

    private ViewPager.OnPageChangeListener pageListener = new HomeMainGroupPageListener(this);

    /**
     * Serves a fixed list of prebuilt fragments; FragmentPagerAdapter calls getItem only when its
     * manager holds no fragment for that position, so fragments restored by the manager take
     * precedence over these instances.
     */
    private static class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<QinJianBaseFragment> fragments;

        public HomeFragmentPagerAdapter(FragmentManager supportFragmentManager, List<QinJianBaseFragment> list) {
            super(supportFragmentManager);
            fragments = list;
        }

        public QinJianBaseFragment getFragment(int position) {
            return fragments.get(position);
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

    /**
     * Creates or fetches the SingleEntityCache singleton; onDestroy calls unregister on it.
     */
    private void initEntityCache() {

        SingleEntityCache.getInstance();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Issues a GroupFollowSync request with pull type 4 on every resume.
        GroupFollowSync.requestByPullType(4);
    }

    @Override
    protected void registerEvents() {
        // Subscribes to a single event type.
        subscribedTypes.add(36871);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homemain_group_tabbar_add:
                EventLogger.logEvent(activity, "g_tab_plus");
                // A new dialog is built on each tap and replaces the previous reference.
                addDialog = new AddGroupMenuDialog(activity, R.style.dialogstyle2);
                addDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is per view, created in initViews, so it is released with the view.
        liveNotification.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SingleEntityCache.getInstance().unregister();
    }

    @Override
    public void onTabDoubleClick(View view, int tab) {

    }

}

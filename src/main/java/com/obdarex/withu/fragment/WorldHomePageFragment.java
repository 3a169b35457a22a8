/*
 * Home screen with a two-page ViewPager (recommend first, then featured) linked to a tab bar, plus
 * entry points for search and notifications. Each resume sends GroupFollowSync with pull type 4.
 * The matching WorldNotifyResponse stores its items in topics and posts HomePageTipRunnable to the
 * UI thread. onCreate makes sure the SingleEntityCache instance exists, and onDestroy unregisters
 * it and stops the XiamiPlayer singleton.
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

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.NewsComment;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldNotifyResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldNotifyListActivity;
import com.obdarex.withu.activity.WorldSearchActicity;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.WorldHomeTabBar;

import java.util.Arrays;
import java.util.List;

public class WorldHomePageFragment extends QinJianBaseFragment implements View.OnClickListener {

    ViewPager pager;
    List<NewsComment> topics;
    WorldHomeTabBar tabBar;

    /**
     * Created once per fragment instance together with both child fragments, so rebuilding the
     * view reuses the same pages.
     */
    private PagerAdapter pagerAdapter;
    private WorldRecommendFragment recommendFragment;
    private WorldFeaturedFragment featuredFragment;
    private LiveNotificationController liveNotifyView;

    View notifyPoint;
    private View notifyImage;
    private View searchView;
    private FeedPraiseAnimView praiseAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache is created before any view exists, and onDestroy unregisters it.
        initCache();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worldhomepage, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {

        notifyImage = view.findViewById(R.id.worldhome_notify_img);
        notifyImage.setOnClickListener(this);

        notifyPoint = view.findViewById(R.id.worldhome_notify_point);
        notifyPoint.setOnClickListener(this);

        searchView=view.findViewById(R.id.worldhome_search_view);
        searchView.setOnClickListener(this);

        tabBar = (WorldHomeTabBar) view.findViewById(R.id.worldhome_tabbar);
        pager = (ViewPager) view.findViewById(R.id.worldhome_pager);
        praiseAnim = (FeedPraiseAnimView) view.findViewById(R.id.feedflow_animlayout);
        // With two pages, a limit of 2 keeps the page that is off screen alive while the user
        // swipes.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(pageChangeListener);
        // The child fragments use the child fragment manager, so their lifecycle follows this
        // fragment.
        if (pagerAdapter == null) {
            recommendFragment = WorldRecommendFragment.newInstance();
            featuredFragment = WorldFeaturedFragment.newInstance();
            // The list order sets the page index: 0 is recommend and 1 is featured.
            List<QinJianBaseFragment> fragmentList = Arrays.asList(recommendFragment, featuredFragment);
            pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragmentList);
        }
        // Handed over on every view creation. WorldFeaturedFragment replaces the value with its
        // own view lookup when it builds its views.
        featuredFragment.setPraiseAnim(praiseAnim);
        pager.setAdapter(pagerAdapter);
        // After the adapter is attached, the pager and tab bar both start on page 0 before the tab
        // bar is linked to the pager.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        tabBar.setCurrentTab(0);
        tabBar.setViewPager(pager);

        liveNotifyView = new LiveNotificationController(view.findViewById(R.id.live_notification));
    }

    private void initCache() {
        // makes sure the shared instance exists
        SingleEntityCache cache = SingleEntityCache.getInstance();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);
    @Override
    public void onResume() {

        super.onResume();
        // The pull type sent here is the one onProcessEvent checks before posting the tip update.
        GroupFollowSync.requestByPullType(4);
    }

    @Override
    protected void registerEvents() {
        // event type handled in onProcessEvent
        subscribedTypes.add(36871);

    }

    @Override
    public void onClick(View v) {

        // The notification image and the notification dot lead to the same place; the dot is
        // hidden before the list opens.
        switch (v.getId()){
            case R.id.worldhome_search_view:
                WorldSearchActicity.start(activity);
                break;

            case R.id.worldhome_notify_img:
            case R.id.worldhome_notify_point:
                notifyPoint.setVisibility(View.GONE);
                WorldNotifyListActivity.start(activity);
                break;
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Events that arrive while the fragment is not added are ignored, because the handling
        // below uses activity.
        if (!isAdded()) {
            return;
        }

        if (event instanceof WorldNotifyResponse) {
            WorldNotifyResponse roomSettingsResponse = (WorldNotifyResponse) event;

            // topics is replaced on every WorldNotifyResponse, whatever its code.
            topics=roomSettingsResponse.getItems();

            // Only pull type 4 changes the views; responses of other types only replace topics.
            if (roomSettingsResponse.getPullType() == 4) {
                activity.runOnUiThread(new HomePageTipRunnable(this));
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        liveNotifyView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches initCache: the shared instance is fetched and unregistered, and the shared
        // player is stopped along with it.
        SingleEntityCache cache = SingleEntityCache.getInstance();
        cache.unregister();
        XiamiPlayer.getInstance().stop();
    }

    /**
     * A static nested class, so it holds no reference to the home fragment. It serves the prebuilt
     * fragments instead of creating new ones.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {
        private List<QinJianBaseFragment> pages;

        @Override
        public Fragment getItem(int position) {
            return getPage(position);
        }

        public HomePagerAdapter(FragmentManager fm, List<QinJianBaseFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        public QinJianBaseFragment getPage(int index) {
            // A position outside the list throws, but getCount keeps the pager within 0 to size
            // minus 1.
            return pages.get(index);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

}

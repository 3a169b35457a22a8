/*
 * Shows three pages of uids for one feed's schedule, with an action menu that follows the selected
 * page. onCreate reads gid and feedId, builds the title bar and a ViewPager of three fragments,
 * then loadData registers the group-data listener and requests the schedule result. onProcessEvent
 * accepts successful FeedScheduleEvents for this feedId, replaces firstIds and secondIds with the
 * event's join and decline lists, and filterPendingIds recomputes pendingIds before posting a UI
 * update. onPageSelected records the page and refreshes the menu with the three lists.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.obdarex.core.process.action.FeedProcessActions;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.entity.FeedScheduleEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.FeedScheduleActionFragment;
import com.obdarex.withu.fragment.QinJianBaseFragment;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.views.FeedScheduleActionMenu;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedScheduleInteractActivity extends QinJianBaseActivity implements
        ViewPager.OnPageChangeListener, ProcessListener {
    private TitleLayout titleLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * One fragment per page, in the order handed to the pager adapter: index 0, 1, 2.
     */
    FeedScheduleActionFragment firstFragment, secondFragment, thirdFragment;
    FeedScheduleActionMenu actionMenu;

    /**
     * The full uid set from which pendingIds is derived; pendingIds is only recomputed when this
     * list has entries.
     */
    List<Long> allIds = new ArrayList<>();
    List<Long> firstIds = new ArrayList<>();
    List<Long> secondIds = new ArrayList<>();
    /**
     * Cleared and refilled in place by filterPendingIds, so the list object given to
     * actionMenu.update stays current; firstIds and secondIds are instead replaced by reference.
     */
    List<Long> pendingIds = new ArrayList<>();

    private long gid, feedId;
    int currentPage = 0;
    /**
     * 当前群主信息
     */
    GroupInfo ownerEntity;
    /**
     * 当前群成员信息
     */
    LongSparseArray<UserInfo> entityMap;
    private GroupDataCache.Listener dataListener = new ScheduleDataListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedschedule_interact);
        // Both extras default to 0 here; an event is accepted only when its feedId equals this
        // value.
        gid = getIntent().getLongExtra("key_gid", 0);
        feedId = getIntent().getLongExtra("key_feedid", 0);
        initTitleBar();
        initViews();
        loadData();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new ScheduleBackClick(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.feedflow_schedule_interaction_title), 0, null);
    }

    private void initViews() {
        //actionMenu部分
        actionMenu = (FeedScheduleActionMenu)findViewById(R.id.menulayout);
        //ViewPager内容
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side alive, so all three fragments stay
        // attached from any page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        firstFragment = FeedScheduleActionFragment.newInstance();
        secondFragment = FeedScheduleActionFragment.newInstance();
        thirdFragment = FeedScheduleActionFragment.newInstance();

        pagerAdapter = new ScheduleFragmentAdapter(getSupportFragmentManager(),
                Arrays.asList(firstFragment, secondFragment, thirdFragment));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        actionMenu.setViewPager(viewPager);
        // At this point all three lists are still empty, so the menu starts on page 0 with nothing
        // in it.
        actionMenu.update(0, firstIds, secondIds, pendingIds);
    }

    private void loadData() {
        //注册事件
        GroupDataCache.getInstance(gid).addListener(dataListener, false);
        //拉取feed的接龙返回状态
        FeedProcessActions.requestScheduleResult(gid, feedId);
    }

    /**
     * Returns the prebuilt fragments by position; FragmentPagerAdapter calls getItem only when no
     * fragment for that position is already in the FragmentManager.
     */
    private static class ScheduleFragmentAdapter extends FragmentPagerAdapter {
        private List<FeedScheduleActionFragment> fragments;

        @Override
        public Fragment getItem(int arg0) {
            return getFragmentAt(arg0);
        }

        public ScheduleFragmentAdapter(FragmentManager fm, List<FeedScheduleActionFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Index must be below the list size; List.get throws IndexOutOfBoundsException otherwise.
         */
        public QinJianBaseFragment getFragmentAt(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, long gid, long feedId) {
        Intent intent = new Intent(context, FeedScheduleInteractActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_feedid", feedId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        processTypes.add(61450);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupDataCache.getInstance(gid).removeListener(dataListener);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Refreshes the menu with the lists as they are now, so results that arrived earlier show
        // on the new page.
        currentPage = arg0;
        actionMenu.update(arg0, firstIds, secondIds, pendingIds);
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof FeedScheduleEvent) {
            FeedScheduleEvent scheduleEvent = (FeedScheduleEvent) event;
            // Events for another feed or with a non-zero result code are ignored.
            if (feedId == scheduleEvent.getFeedId()
                    && event.getResultCode() == 0) {
                // A null list keeps the previous one instead of clearing it.
                if (scheduleEvent.getJoinUids() != null) {
                    firstIds = scheduleEvent.getJoinUids();
                }
                if (scheduleEvent.getDeclineUids() != null) {
                    secondIds = scheduleEvent.getDeclineUids();
                }
                //合并ids中已经参加或没参加的内容
                filterPendingIds();
            }
        }
    }

    /**
     * Keeps each allIds entry found in neither firstIds nor secondIds, treating a null list as
     * empty; for example, allIds [1,2,3], firstIds [1] and secondIds [3] give pendingIds [2]. Each
     * check uses List.contains, a linear scan.
     */
    final void filterPendingIds() {
        if (allIds != null && !allIds.isEmpty()) {
            pendingIds.clear();
            for (int i = 0; i < allIds.size(); i++) {
                long id = allIds.get(i);
                if ((firstIds == null || !firstIds.contains(id))
                        && (secondIds == null || !secondIds.contains(id))) {
                    pendingIds.add(id);
                }
            }
            // The menu update is posted because this can run from onProcessEvent.
            runOnUiThread(new ScheduleFiltersUpdate(this));
        }
    }
}

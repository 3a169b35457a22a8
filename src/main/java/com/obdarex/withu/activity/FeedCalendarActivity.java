/*
 * Shows a month calendar above a swipe list of one group's feed items for the selected month. The
 * calendar layout calls back into loadMonth and onDaySelected. loadMonth either refills the list
 * from feedCache, keyed year*1000+month, or shows loading and requests that month's feeds.
 * onProcessEvent filters and sorts each successful month response, caches it under the year and
 * month parsed from the event time, and hands the list, errors and detail replies to tasks posted
 * with runOnUiThread. onCreate must read extras before loadData, because the group listener is
 * registered under gid; onDestroy removes it under the same gid.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.action.FeedProcessActions;
import com.obdarex.core.process.action.FeedProcessRequests;
import com.obdarex.core.process.db.entity.FeedItemEntity;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.entity.FeedEntityEvent;
import com.obdarex.core.process.entity.FeedListEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.CalendarCallback;
import com.obdarex.withu.activity.callback.FeedDataCallback;
import com.obdarex.withu.activity.callback.FeedItemCallback;
import com.obdarex.withu.adapter.FeedCalendarAdapter;
import com.obdarex.withu.logic.FeedItemUtils;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.feed.FeedCalendarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Feed日历列表.
 *
 */
public class FeedCalendarActivity extends QinJianBaseActivity implements View.OnClickListener, CalendarCallback,
        FeedItemCallback, FeedDataCallback, FeedCalendarAdapter.ItemClickListener {
    /**
     * 当前群gid和群名.
     */
    public long gid;
    public String groupName;
    /**
     *  日历部分界面
     */
    private TextView titleRightText;
    private TextView currentMonthText;
    private ImageView prevMonthImg;
    private ImageView nextMonthImg;
    private ImageView titleLeftImg;
    FeedCalendarLayout calendarLayout;

    /**
     * 当前群主信息
     */
    GroupInfo ownerEntity;
    /**
     * 当前群成员信息
     */
    LongSparseArray<UserInfo> entityMap;

    /**
     * 当前选择年份月份
     */
    int selectedYear;
    int selectedMonth;
    /**
     * 下方列表部分
     */
    SwipeListView listView;
    FeedCalendarAdapter listAdapter;
    /**
     * The list on screen; loadMonth refills this same object in place, and onDaySelected scans it
     * by index so positions match list rows.
     */
    ArrayList<FeedItemEntity> feedItems = new ArrayList<>();
    private TextView emptyText;
    /**
     * Holds this activity; it is added to GroupDataCache in loadData and must be removed in
     * onDestroy so the cache stops referencing a finished activity.
     */
    private GroupDataCache.Listener dataListener = new CalendarDataListener(this);
    /**
     * 缓存当前显示的年月记录
     */
    LongSparseArray<ArrayList<FeedItemEntity>> feedCache = new LongSparseArray<>();

    private void loadIntentExtras() {
        // Falls back to -1 when the extra is absent, and that value is then used for the listener
        // and every feed request.
        gid = getIntent().getLongExtra("key_gid", -1);
        groupName = getIntent().getStringExtra("key_feed_param_groupname");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedcalendar);
        // Extras have to be read before loadData, because the listener is registered under gid
        // there.
        loadIntentExtras();
        initViews();
        loadData();
    }

    private void initTitleViews() {
        titleLeftImg = (ImageView)findViewById(R.id.feedcalendar_title_left_img);
        titleRightText = (TextView)findViewById(R.id.feedcalendar_title_right_text);
        findViewById(R.id.feedcalendar_title_left_content).setOnClickListener(this);
        currentMonthText = (TextView)findViewById(R.id.feedcalendar_currentmonth);
        prevMonthImg = (ImageView)findViewById(R.id.feedcalendar_prevmonth);
        nextMonthImg = (ImageView)findViewById(R.id.feedcalendar_nextmonth);

        // These bindings need calendarLayout, so initTitleViews only works after initViews has
        // looked it up.
        calendarLayout.bindTitleRightView(titleRightText);
        calendarLayout.bindCurrentMonthView(currentMonthText);
        calendarLayout.bindPrevMonthView(prevMonthImg);
        calendarLayout.bindNextMonthView(nextMonthImg);
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.view_empty_tv);
        emptyText.setText(getResources().getString(R.string.feeddetail_empty_promt));
        emptyText.setVisibility(View.GONE);
        calendarLayout = (FeedCalendarLayout)findViewById(R.id.feedcalendar_calendar);
        listView = (SwipeListView)findViewById(R.id.feedcalendar_list);
        //不允许滑动出菜单
        listView.setSwipeOpenOnLongPress(false);
        listView.setSwipeCloseAllItemsWhenMoveList(false);
        // Must stay after the calendarLayout lookup above; called earlier, the bind calls would
        // hit a null calendarLayout.
        initTitleViews();
    }

    private void loadData() {
        //注册事件
        GroupDataCache.getInstance(gid).addListener(dataListener, false);

        listAdapter = new FeedCalendarAdapter(this, listView);
        listView.setAdapter(listAdapter);
        listAdapter.setItemClickListener((FeedCalendarAdapter.ItemClickListener) this);
        listAdapter.setFeedItemCallback((FeedItemCallback) this);
        listAdapter.setFeedDataCallback((FeedDataCallback) this);

        // Set last, after the adapter exists, because loadMonth and onDaySelected, reached through
        // this callback, use listAdapter and listView.
        calendarLayout.setCalendarCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same gid used in loadData, so the manager stops holding this
        // activity.
        GroupDataCache.getInstance(gid).removeListener(dataListener);
    }

    @Override
    protected void initData() {
        processTypes.add(32769);
        processTypes.add(61455);
    }

    @Override
    public void onClick(View v) {
        // Ignores a repeated tap so the back action cannot call finish twice.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.feedcalendar_title_left_content:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从月历点击某个日期
     * @param year 年份.
     * @param month 月份.
     * @param day 天.
     */
    @Override
    public void onDaySelected(int year, int month, int day) {
        //加载列表
        if (year != selectedYear || month != selectedMonth) {
            // Switches to the tapped month first; when that month is cached, feedItems already
            // holds its items for the scan below.
            loadMonth(year, month);
        }
        //跳转到某天
        for (int i = 0; i < feedItems.size(); i++) {
            // Selects the first item, in the sorted order, created on that day; if no item
            // matches, the list position stays where it was.
            if (DateTimeUtils.getDayOfMonth(feedItems.get(i).getCreateTime()) == day) {
                listView.setSelection(i);
                break;
            }
        }
    }

    /**
     * 月份变化的加载/刷新
     * @param year 年.
     * @param month 月.
     */
    @Override
    public void loadMonth(int year, int month) {
        if (listAdapter != null) {
            listAdapter.setYear(year);
            listAdapter.setMonth(month);
            listAdapter.notifyDataSetChanged();
        }
        // Closes any row swiped open for the previous month before the content changes.
        listView.closeOpenedItems();
        selectedYear = year;
        selectedMonth = month;
        //先产生缓存的key来取
        int key = this.selectedYear * 1000 + this.selectedMonth;
        // Month stays below 1000, so year*1000+month is unique per month; for example, month 7 of
        // year Y gives Y*1000+7. It must match the key built in onProcessEvent.
        int index = feedCache.indexOfKey(key);
        if (index >= 0) {
            //存在缓存直接刷新
            feedItems.clear();
            // Copies the cached items into the existing feedItems object rather than replacing it,
            // so the calendar and adapter keep receiving the same list.
            feedItems.addAll(feedCache.get(key));
            calendarLayout.setFeedItems(feedItems);
            listAdapter.setItems(feedItems);
            //判断是不是更新完毕了
            if (!feedItems.isEmpty() && feedItems.get(feedItems.size() - 1).getFeedId() == -1) {
                // A trailing item whose feedId is -1 turns swiping off for the whole list; any
                // other last item, or an empty month, allows left swipes.
                listView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
            } else {
                listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
            }
        } else {
            //创建loadingWindow
            showLoading();
            // The request carries a time inside the month; onProcessEvent reads the month back
            // from the reply's time, so a hit here depends on selectedMonth using the same 1-based
            // numbering that the M pattern prints.
            long time = DateTimeUtils.toTimeMillis(this.selectedYear, this.selectedMonth, 2);
            FeedProcessRequests.requestMonthFeeds(gid, time);
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof FeedListEvent) {
            final FeedListEvent feedEvent = (FeedListEvent)event;
            if (event.getResultCode() == 0) {
                ArrayList<FeedItemEntity> newItems = (ArrayList<FeedItemEntity>) feedEvent.getFeedList();
                newItems = FeedItemUtils.filterFeedItems(newItems);
                // Sorting here gives onDaySelected a fixed order in which to find the first item
                // of a day.
                Collections.sort(newItems, FeedItemEntity.COMPARATOR);
                // Null or empty results are not cached, so returning to that month sends a new
                // request; the update task below is still posted.
                if (newItems != null && !newItems.isEmpty()) {
                    //将日历显示的列表换成以日期为key的缓存
                    long calstamp = feedEvent.getTime();
                    Date time = new Date();
                    time.setTime(calstamp);
                    // Formatting in the default time zone and splitting on '-' extracts the year
                    // and 1-based month; a reply time in the seventh month prints as "Y-7-d" and
                    // is stored under Y*1000+7.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                    String timestr = sdf.format(time);
                    int calYear = Integer.parseInt(timestr.split("-")[0]);
                    int calMonth = Integer.parseInt(timestr.split("-")[1]);
                    feedCache.put(calYear * 1000 + calMonth, newItems);
                }
                runOnUiThread(new CalendarListUpdateTask(this, newItems));
            } else {
                runOnUiThread(new CalendarErrorTask(this, event));
            }
        } else if (event instanceof FeedEntityEvent) {
            FeedEntityEvent feedEvent = (FeedEntityEvent)event;
            if (event.getResultCode() == 0) {
                // A successful reply to the detail request sent from onFeedItemClick.
                runOnUiThread(new CalendarEntityTask(this, feedEvent));
            } else {
                runOnUiThread(new CalendarEntityErrorTask(this, event));
            }
        }
    }

    /**
     * FeedItem成员实体缓存
     * @param uid 成员uid.
     * @return 该成员实体.
     */
    @Override
    public UserInfo getEntityById(long uid) {
        // This never returns null. Unknown uids, or no member map at all, produce a fresh empty
        // UserInfo that is not stored.
        UserInfo entity;
        if (entityMap == null) {
            entity = new UserInfo();
        } else {
            entity = entityMap.get(uid);
            if (entity == null) {
                entity = new UserInfo();
            }
        }
        return entity;
    }

    /**
     * FeedItem群管理员信息缓存
     * @return 该群管理员信息.
     */
    @Override
    public GroupInfo getOwnerEntity() {
        // Created once on first use and cached, so every caller later gets the same instance.
        if (ownerEntity == null) {
            ownerEntity = new GroupInfo();
        }
        return ownerEntity;
    }

    /**
     * FeedItem点击进入详情.
     * @param view feedItem.
     * @param entity 点击的item实体.
     */
    @Override
    public void onFeedItemClick(View view, FeedItemEntity entity) {
        long clickId = entity.getFeedId();
        // The loading indicator stays up until a FeedEntityEvent, success or error, comes back
        // through onProcessEvent.
        showLoading();
        FeedProcessActions.requestFeedDetail(gid, clickId);
    }
}

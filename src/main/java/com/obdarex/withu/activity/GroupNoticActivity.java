/*
 * Lists group notices in a swipeable list. Group items and join applications from the
 * RelationListCache are ordered and handed to GroupNoticeAdapter through a UI-thread task.
 * onCreate builds the views; loadData then attaches the adapter, subscribes to the cache and sends
 * a content message. The same message is sent again, and the subscription removed, in onDestroy.
 * initData adds event type 8205 to processTypes, and onProcessEvent passes each event it gets to
 * GroupNoticResultTask. A launch from a notification sets a flag that changes what back does.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fortysevendeg.android.swipelistview.SwipeListView;
import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.GroupNoticeAdapter;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.RelationListCache;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.voip.refactor.MVoipManager;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticActivity extends QinJianBaseActivity  implements RelationListCache.Listener{
    GroupNoticeAdapter adapter;

    SwipeListView listView;

    EmptyProgressLayout emptyLayout;

    private TitleLayout titleLayout;

    /**
     * Set from the key_notification extra; onBackPressed acts on it once and then clears it.
     */
    private boolean fromNotification = false;


    public static void start(Context context) {
        Intent intent = new Intent(context, GroupNoticActivity.class);
        // If an instance already exists in the task, the activities above it are cleared and it
        // receives onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startFromNotification(Context context) {
        Intent intent = new Intent(context, GroupNoticActivity.class);
        intent.putExtra("key_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupnotic);
        fromNotification = getIntent().getBooleanExtra("key_notification", false);
        initViews();
        loadData();
    }

    private void initViews() {
        emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyLayout.showProgress();
        listView = (SwipeListView) findViewById(R.id.groupnotic_list);
        listView.setSwipeOpenOnLongPress(false);
        listView.setSwipeCloseAllItemsWhenMoveList(false);
        // The left offset is the screen width minus the groupnotic_button dimension, so a
        // swiped-open row stops with a strip of that width exposed.
        listView.setOffsetLeft(QinJianApplication.getInstance().getScreenWidth() - AppUtils.getDimensionOrZero(R.dimen.groupnotic_button));
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new GroupNoticBackListener(this));
        titleLayout.setCenterTitle(getString(R.string.global_notify_title), 0, null);
        titleLayout.setRightVisible(false);
    }

    private void loadData() {
        adapter = new GroupNoticeAdapter();
        listView.setAdapter(adapter);
        AlbumManager.getInstance().getRelationListCache().addListener(this);
        MessageCommands.sendContentMessage(0, 0, 0, null, 2);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        MessageCommands.sendContentMessage(0, 0, 0, null, 2);
        AlbumManager.getInstance().getRelationListCache().removeListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromNotification = getIntent().getBooleanExtra("key_notification", false);
        AlbumManager.getInstance().getRelationListCache().addListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        processTypes.add(8205);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. A key_gid that is missing or not above 0
        // opens nothing; otherwise the feed for that group is started.
        if (1 == requestCode && resultCode == Activity.RESULT_OK) {
            final long groupId = data.getLongExtra("key_gid", 0);
            if (groupId > 0) {
                FeedFlowActivity.startWithType(this, groupId, 0);
            }
        }
    }

    @Override
    public void onDataChanged(List<GroupItem> list, List<GroupApplyItem> groupApplyItems) {
        // Order: other groups, applications, selected groups, closed groups.
        List<Object> groupList = new ArrayList<>();
        List<Object> list1 = new ArrayList<>();
        List<Object> selectedList = new ArrayList<>();
        List<Object> closedGroupList = new ArrayList<>();
        // Closed is tested first, so a closed item with selected state 1 still goes to
        // closedGroupList. Null or empty input leaves every bucket empty, and only applications,
        // if any, are shown.
        if (null != list && !list.isEmpty()) {
            for (GroupItem item : list) {
                if(item.isClosed()){
                    closedGroupList.add(item);
                }else if(item.getSelectedState() == 1){
                    selectedList.add(item);
                } else{
                    list1.add(item);
                }
            }
        }
        groupList.addAll(list1);
        if (null != groupApplyItems && !groupApplyItems.isEmpty()) {
            groupList.addAll(groupApplyItems);
        }
        if(selectedList != null && !selectedList.isEmpty()){
            groupList.addAll(selectedList);
        }
        if(closedGroupList != null && !closedGroupList.isEmpty()){
            groupList.addAll(closedGroupList);
        }
        // The built list reaches the adapter only through this UI-thread task; the callback itself
        // touches no views.
        runOnUiThread(new GroupNoticListUpdateTask(this, groupList));
    }

    @Override
    public void onBackPressed() {
        // Only the first back press after a notification launch takes this path, because the flag
        // is cleared here.
        if (fromNotification) {
            fromNotification = false;
            // When this is the only activity in its task, the main screen is started unless
            // getCallInfo returns a call. The transition is suppressed in both cases.
            if (AppUtils.isSingleActivityTask(this)) {
                if (MVoipManager.getInstance().getCallInfo() == null) {
                    QinJianMainActivity.start(this);
                }
                overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
            }
        }
        // Every path ends by finishing this activity.
        finish();
    }

    @Override
    public void onProcessEvent(final ResponseEntity event) {
        runOnUiThread(new GroupNoticResultTask(this, event));
    }
}

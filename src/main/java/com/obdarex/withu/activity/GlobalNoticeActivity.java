/*
 * Shows a global notice screen: an invite row that opens GroupNoticActivity and a list of notices.
 * onCreate builds the views with a progress indicator shown, then initData creates a NoticeManager
 * and the list adapter over it, and registers this activity with the DataManager's invite and
 * group loaders. Results from the loaders and the manager are passed to tasks posted with
 * runOnUiThread; group results are first turned into a gid-keyed map. onDestroy unregisters from
 * both loaders and then destroys the manager.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.process.db.entity.NoticeSummary;
import com.obdarex.views.XListView.XListView;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.GlobalNoticeAdapter;
import com.obdarex.withu.logic.DataManager;
import com.obdarex.withu.logic.GroupLoader;
import com.obdarex.withu.logic.InviteLoader;
import com.obdarex.withu.logic.NoticeManager;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.List;

public class GlobalNoticeActivity extends QinJianBaseActivity implements View.OnClickListener,
        InviteLoader.Callback, GroupLoader.Callback, NoticeManager.Callback {
    private TitleLayout titleLayout;
    /**
     * 邀请提醒部分
     */
    View inviteLayout;
    TextView inviteCountText;
    /**
     * 所有通知
     */
    XListView noticeList;
    GlobalNoticeAdapter noticeAdapter;
    /**
     * Loading
     */
    EmptyProgressLayout emptyProgressLayout;
    /**
     * 消友全局消息缓存管理
     */
    private NoticeManager noticeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globalnotice);
        initViews();
        initData();
    }

    private void initViews() {
        inviteLayout = findViewById(R.id.global_notify_invite_layout);
        inviteCountText = (TextView) findViewById(R.id.global_notify_invite_count);
        inviteLayout.setOnClickListener(this);

        emptyProgressLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        // The progress indicator is shown from the start, before any data has arrived.
        emptyProgressLayout.showProgress();

        noticeList = (XListView) findViewById(R.id.global_notify_list);
        noticeList.setPullRefreshEnable(false);
        // Both pull-to-refresh and load-more are off, so the list shows only what the callbacks
        // deliver.
        noticeList.setPullLoadEnable(false);
        //标题
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GlobalBackClick(this));
        titleLayout.setCenterTitle(getString(R.string.global_notify_title), 0, null);
        titleLayout.setRightButtonVisible(false);
    }

    private void initData() {
        //消息缓存管理器
        noticeManager = new NoticeManager(this);
        //通知列表
        noticeAdapter = new GlobalNoticeAdapter(this, noticeManager);
        noticeList.setAdapter(noticeAdapter);
        //注册缓存
        DataManager.getInstance().getInviteLoader().addCallback(this);
        // Both loaders hold this activity until onDestroy removes it; the two registrations and
        // removals must stay paired.
        DataManager.getInstance().getGroupLoader().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册缓存
        DataManager.getInstance().getInviteLoader().removeCallback(this);
        DataManager.getInstance().getGroupLoader().removeCallback(this);
        // The manager is destroyed after the loader callbacks are removed; the adapter was built
        // over this same manager.
        noticeManager.destroy();
    }

    @Override
    public void onNoticesLoaded(List<GroupItem> invites, List<NoticeSummary> summaries) {
        runOnUiThread(new NoticesUpdateTask(this, invites, summaries));
    }

    @Override
    public void onGroupsLoaded(List<GroupInfo> groups) {
        // Later groups with the same gid overwrite earlier ones; a null or empty list gives an
        // empty map, which is still posted.
        LongSparseArray<GroupInfo> groupMap = new LongSparseArray<>();
        if (groups != null && !groups.isEmpty()) {
            for (GroupInfo group : groups) {
                groupMap.put(group.getGid(), group);
            }
        }
        runOnUiThread(new GroupsUpdateTask(this, groupMap));
    }

    @Override
    public void onListUpdated(List invites) {
        runOnUiThread(new ListUpdateTask(this, invites));
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated taps so the invite screen is not started more than once.
        if (isMultipleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.global_notify_invite_layout:
                GroupNoticActivity.start(this);
                break;
            default:
                break;
        }
    }


}

/*
 * Pages through recommended groups for one group id. onCreate finishes at once when the gid extra
 * is missing; otherwise it starts at page 1, builds the views and requests that page through
 * GroupFollowSync. Replies for event 36875 go to WorldRecommendGroupResultTask on the UI thread. A
 * load-more first turns off further load-more, then requests the current page. onDestroy releases
 * the adapter's bitmaps.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.RecommendGroupItem;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldRecommendGroupAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendGroupActivity extends QinJianBaseActivity {

    private TitleLayout titleLayout;


    /**
     * Picks the title resource (1, 2 or 3) only when no group name was passed.
     */
    private int type;
    private long groupId;

    WorldRecommendGroupAdapter adapter;
    List<RecommendGroupItem> groupList = new ArrayList<RecommendGroupItem>();
    /**
     * Set to 1 in onCreate. loadMore sends the current value without changing it.
     */
    int page;
    String title;
    private RecyclerView recyclerView;
    SwipeRefreshLoadLayout refreshLayout;
    EmptyProgressLayout emptyLayout;
    private String groupName;

    public static void start(Context context, long gid, int type, String name) {
        Intent intent = new Intent(context, WorldRecommendGroupActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_type", type);
        intent.putExtra("key_name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldrecommend_group);
        groupId = getIntent().getLongExtra("key_gid", -1L);
        type = getIntent().getIntExtra("key_type", -1);
        groupName = getIntent().getStringExtra("key_name");
        // -1 is the getLongExtra default, so a missing gid finishes the activity before any view
        // is built, and adapter stays null.
        if (groupId == -1L) {
            finish();
        } else {
            page = 1;
            initViews();
            requestPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);

        // A non-empty name always wins. Example: type 2 with an empty name gets the hot title, and
        // type 4 with an empty name leaves the title unset.
        if (!TextUtils.isEmpty(groupName)) {
            titleLayout.setTitle(groupName, 0, null);
        } else {
            switch (type) {
                case 1:
                    titleLayout.setTitle(AppUtils.getStringRes(R.string.subject_title), 0, null);
                    break;

                case 2:
                    titleLayout.setTitle(AppUtils.getStringRes(R.string.worldrecommend_hot_title), 0, null);
                    break;
                case 3:
                    titleLayout.setTitle(AppUtils.getStringRes(R.string.worldrecommend_new_title), 0, null);
                    break;
            }
        }

        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new WorldRecommendGroupCloseListener(this));
        refreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.worldrecommend_grouplist_recycler_swipe);
        emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        // The loading state stays up until the result task changes it.
        emptyLayout.showLoading();
        recyclerView = (RecyclerView) findViewById(R.id.worldrecommend_grouplist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorldRecommendGroupAdapter(this, groupId, type, recyclerView);
        recyclerView.setAdapter(adapter);

        // The refresh spinner starts off. Only a load-more listener is attached, with no refresh
        // listener.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnLoadMoreListener(new WorldRecommendGroupLoadMoreListener(this));
    }

    final void loadMore() {
        // Blocks further load-more triggers until load-more is enabled again, so one scroll does
        // not send duplicate page requests.
        refreshLayout.setLoadMoreEnabled(false);
        requestPage();
    }

    private void requestPage() {
        GroupFollowSync.sendRidPage(groupId, page);
    }


    @Override
    protected void initData() {
        super.initData();
        // The base initData runs before this screen's event type is added.
        processTypes.add(36875);
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new WorldRecommendGroupResultTask(this, responseEntity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate finished early because the gid was
        // missing.
        if(adapter != null) {
            adapter.releaseBitmap();
        }
    }
}

/*
 * Lists world notifications, which are NewsComment items, in a vertical RecyclerView. onCreate
 * builds the title bar and the list, then loadNotifyList attaches a WorldNotifyAdapter, shows
 * loading and requests pull type 1 through GroupFollowSync. initData adds event 36871, so the
 * reply reaches onProcessEvent, which picks an update, refresh or reload task.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.NewsComment;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldNotifyResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldNotifyAdapter;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class WorldNotifyListActivity extends QinJianBaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    RecyclerView recyclerView;
    WorldNotifyAdapter adapter;
    TextView emptyView;
    List<NewsComment> notifyList = new ArrayList<NewsComment>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, WorldNotifyListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldnotifylist);
        initViews();
        loadNotifyList();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new WorldNotifyListCloseListener(this));
        titleLayout.setTitle(getResources().getString(R.string.world_notify_title), 0, null);
        // Hidden with INVISIBLE, so the right slot still takes its space in the title bar.
        titleLayout.getRightView().setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        initTitle();
        emptyView = (TextView)findViewById(R.id.view_empty_tv);
        // Only the empty-state text is set here. Whether the empty view shows is left to the tasks
        // posted from onProcessEvent.
        emptyView.setText(getResources().getString(R.string.group_notify_empty));
        recyclerView = (RecyclerView) findViewById(R.id.feedflow_notifylist_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadNotifyList() {
        // The adapter is attached before the request goes out, so the tasks that handle the reply
        // have a list to update.
        adapter = new WorldNotifyAdapter(this);
        recyclerView.setAdapter(adapter);
        showLoading();
        GroupFollowSync.requestByPullType(1);
    }

    @Override
    protected void initData() {
        processTypes.add(36871);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // Only WorldNotifyResponse is handled. Result 0 with a non-empty list updates the list.
        // Result 0 with a null or empty list runs the refresh task. Any non-zero result runs the
        // reload task. Each runs on the UI thread.
        if (responseEntity instanceof WorldNotifyResponse) {
            WorldNotifyResponse response = (WorldNotifyResponse)responseEntity;
            if (response.getResultCode() == 0) {
                List<NewsComment> newsCommentList = response.getItems();
                if (newsCommentList != null && !newsCommentList.isEmpty()) {
                    runOnUiThread(new WorldNotifyListUpdateTask(this, newsCommentList));
                } else {
                    runOnUiThread(new WorldNotifyListRefreshTask(this));
                }
            } else {
                runOnUiThread(new WorldNotifyListReloadTask(this));
            }
        }
    }
}

/*
 * Lists a group's notices of type 2 in a vertical RecyclerView. onCreate reads the gid and group
 * name, builds the title bar and list, then loadData registers the group-data listener, attaches
 * the adapter with this activity as its item and data callbacks, and requests the notice list.
 * onProcessEvent accepts only successful NoticeListEvents of type 2 for this gid and posts
 * non-empty lists to the UI thread. A notify-change DataChangeEvent for the same gid triggers a
 * fresh request, and onDestroy removes the listener under the gid used to add it.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.action.FeedProcessActions;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.db.entity.NoticeEntity;
import com.obdarex.core.process.entity.NoticeListEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.FeedDataCallback;
import com.obdarex.withu.activity.callback.FeedItemCallback;
import com.obdarex.withu.adapter.FeedNotifyAdapter;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedNotifyListActivity extends QinJianBaseActivity implements View.OnClickListener, FeedItemCallback, FeedDataCallback {
    /**
     * The extra keys written here must match the ones loadIntentExtras reads.
     */
    public static void start(Context context, long gid, String gname) {
        Intent intent = new Intent(context, FeedNotifyListActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_feed_param_groupname", gname);
        context.startActivity(intent);
    }

    /**
     * 当前群gid和群名.
     */
    public long gid;
    public String groupName;
    /**
     * 当前群主信息
     */
    GroupInfo ownerEntity;
    /**
     * 当前群成员信息
     */
    LongSparseArray<UserInfo> entityMap;
    /**
     * 标题
     */
    private TitleLayout titleLayout;
    RecyclerView recyclerView;
    FeedNotifyAdapter notifyAdapter;
    /**
     * 推送列表
     */
    List<NoticeEntity> notifyItems = new ArrayList<>();
    TextView emptyText;
    private GroupDataCache.Listener dataListener = new NotifyDataListener(this);

    private void loadIntentExtras() {
        // Defaults to -1 when the extra is absent; that value is then used for the listener, the
        // adapter and the request.
        gid = getIntent().getLongExtra("key_gid", -1);
        groupName = getIntent().getStringExtra("key_feed_param_groupname");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feednotifylist);
        loadIntentExtras();
        initViews();
        loadData();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        // The back action runs through NotifyBackClick, not through this activity's onClick.
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new NotifyBackClick(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.feednotify_list_title), 0, null);
    }

    private void initViews() {
        initTitleBar();
        emptyText = (TextView) findViewById(R.id.view_empty_tv);
        emptyText.setText(getResources().getString(R.string.group_notify_empty));
        recyclerView = (RecyclerView)findViewById(R.id.feedflow_notifylist_recyclerview);
        // LinearLayoutManager is already vertical by default, so the orientation set on the next
        // line keeps the same layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayoutManager)recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
    }

    private void loadData() {
        //注册事件
        GroupDataCache.getInstance(gid).addListener(dataListener, false);
        //RecyclerView
        notifyAdapter = new FeedNotifyAdapter(this, gid);
        // The adapter also receives gid.
        recyclerView.setAdapter(notifyAdapter);
        notifyAdapter.setFeedItemCallback((FeedItemCallback)this);
        notifyAdapter.setFeedDataCallback((FeedDataCallback) this);
        //拉取列表
        FeedProcessActions.requestNoticeList(gid, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same gid used in loadData.
        GroupDataCache.getInstance(gid).removeListener(dataListener);
    }

    @Override
    protected void initData() {
        processTypes.add(61456);
        processTypes.add(3);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof NoticeListEvent) {
            NoticeListEvent listEvent = (NoticeListEvent)event;
            // All three checks must pass, so a reply carrying another type, another gid or an
            // error leaves the list untouched.
            if (listEvent.getResultCode() == 0
                    && listEvent.getType() == 2
                    && listEvent.getGid() == gid) {
                List<NoticeEntity> newItems = listEvent.getNoticeList();
                // An empty or null list posts nothing, so the items already shown stay in place.
                if (newItems != null && !newItems.isEmpty()) {
                    runOnUiThread(new NotifyListUpdateTask(this, newItems));
                }
            }
        } else if (event instanceof DataChangeEvent) {
            DataChangeEvent dataEvent = (DataChangeEvent)event;
            // Only notify changes for this gid start a new fetch; other change types and groups
            // are ignored.
            if (dataEvent.getChangeType() == DataChangeType.DataChangeType_Feed_NotifyChange
                    && dataEvent.getGroupId() == gid) {
                // This re-fetch uses type 2, the same type the list filter above accepts.
                FeedProcessActions.requestNoticeList(gid, 2);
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
}

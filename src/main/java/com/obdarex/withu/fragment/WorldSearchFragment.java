/*
 * Shows the group results for one search keyword. The keyword arrives in the arguments, and
 * onCreateView builds the list and starts the search by sending the keyword through
 * GroupFollowSync. The fragment stays registered with BannerManager and the member list cache
 * until onDestroy. Process events, banner changes and changes to the user's own groups are each
 * handed to the UI thread as a runnable. The adapter draws rows from results, and each row's
 * button state comes from the group's gid and its apply flag.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupProfile;
import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.BannerManager;
import com.obdarex.withu.album.MemberListCache;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

public class WorldSearchFragment extends QinJianBaseFragment implements MemberListCache.Listener, BannerManager.BannerListener {
    /**
     * 群搜索结果列表
     */
    ListView resultListView;

    /**
     * Built anew by each startSearch call; it reads results, so it shows no rows until that list
     * is set.
     */
    SearchResultAdapter resultAdapter;

    protected LongSparseArray<GroupSummary> groupCache = new LongSparseArray<GroupSummary>();

    TextView emptyView;

    /**
     * 群列表数据源
     */
    List<GroupProfile> results;

    private BannerManager searchManager;

    /**
     * Decoded once per onCreateView and given to the image loader as the base bitmap for every
     * row's round avatar.
     */
    private Bitmap defaultAvatar = null;

    private String keyword;

    /**
     * The keyword is stored under "key_content" and read back in onCreate, so it survives the
     * fragment being recreated from its arguments.
     */
    public static WorldSearchFragment newInstance(String chat) {
        WorldSearchFragment fragment = new WorldSearchFragment();
        Bundle data = new Bundle();
        data.putString("key_content", chat);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them, getArguments() returns null.
        keyword = getArguments().getString("key_content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        defaultAvatar = BitmapFactory.decodeResource(this.getResources(), R.drawable.n_i_morenyuantouxiang_90);
        View view = inflater.inflate(R.layout.fragment_world_search_result, container, false);
        initViews(view);
        startSearch();
        return view;
    }

    @Override
    protected void registerEvents() {
        this.subscribedTypes.add(36865);
        this.subscribedTypes.add(36867);
        this.subscribedTypes.add(36866);
    }

    private void initViews(View view) {
        resultListView = (ListView) view.findViewById(R.id.world_search_result_listview);
        emptyView = (TextView) view.findViewById(R.id.view_empty_tv);
        emptyView.setText(this.getResources().getString(R.string.world_search_empty));
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 刷新列表
     */
    private void startSearch() {
        resultAdapter = new SearchResultAdapter();
        resultListView.setAdapter(resultAdapter);
        // The manager is fetched once and kept, so onDestroy unregisters from the same instance.
        if (searchManager == null) {
            searchManager = BannerManager.getInstance();
        }
        searchManager.addListener(this);
        GroupFollowSync.sendContent(keyword);
        AlbumManager.getInstance().getMemberListCache().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in startSearch are undone here; the null check covers a fragment
        // destroyed before startSearch ran.
        AlbumManager.getInstance().getMemberListCache().removeListener(this);
        if (searchManager != null) {
            searchManager.removeListener(this);
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Each callback posts its work to the UI thread, where the list and its adapter can be
        // touched; neither the banner list nor the changed groups are passed on to the runnables.
        this.activity.runOnUiThread(new SearchResultRunnable(this, event));
    }

    @Override
    public void onBannersChanged(List<GroupSummary> banners) {
        this.activity.runOnUiThread(new SearchRefreshRunnable(this));
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> updateMembers) {
        this.activity.runOnUiThread(new SearchNotifyRunnable(this));
    }

    /**
     * 群列表-Adapter
     */
    class SearchResultAdapter extends BaseAdapter {

        public SearchResultAdapter() {
        }

        @Override
        public int getCount() {
            // A null or empty results list gives 0 rows, so the list can be attached before any
            // search reply arrives.
            return ((results == null || results.size() == 0) ? 0 : results.size());
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;

            // A new row is inflated without a parent and keeps its holder in the tag; recycled
            // rows reuse that holder instead of looking up their views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(
                        R.layout.listitem_world_search_result_item, null, false);

                holder = new ResultViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_group_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.listitem_group_name);
                holder.infoView = (TextView) convertView.findViewById(R.id.listitem_group_info);
                holder.descView = (TextView) convertView.findViewById(R.id.listitem_group_desc);
                holder.applyView = (ImageView) convertView.findViewById(R.id.listitem_group_apply);
                holder.dividerView = convertView.findViewById(R.id.worldfollow_divider_line);

                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            GroupProfile group = results.get(position);

            // Each bind gets a new load parameter: defaultAvatar is the source bitmap, and the
            // loading drawable shows while the image loads.
            RoundLoadParam param = new RoundLoadParam();
            param.sourceBitmap = defaultAvatar;
            param.loadingResId = R.drawable.n_i_morenyuantouxiang_200;

            ImageLoaderHelper.displayImage(group.getAvatar(), holder.avatarView, param);
            holder.descView.setText(group.getDescription());
            holder.nameView.setText(group.getName());
            // The group_data_tips format receives the news count first and the size second, so its
            // placeholders must follow that order.
            holder.infoView.setText(String.format(AppUtils
                    .getStringRes(R.string.group_data_tips), group.getNewsCount(), group.getSize()));
            // The button has three states. A gid that isFriendId accepts gets the enter icon.
            // Otherwise, isApply 1 gives the join icon, and any other value gives the disabled
            // icon with no listener.
            if (AppUtils.isFriendId(group.getGid())) {
                holder.applyView.setImageResource(R.drawable.n_i_jinru_56);
                holder.applyView.setOnClickListener(new ApplyClickListener(group));
            } else {
                if (1 == group.getIsApply()) {
                    holder.applyView.setImageResource(R.drawable.n_i_jiaru_56);
                    holder.applyView.setOnClickListener(new ApplyClickListener(group));
                } else {
                    holder.applyView.setImageResource(R.drawable.n_i_bukejiaru_56);
                    // Clearing the listener matters because the row may be recycled from a
                    // joinable group and would otherwise keep that group's listener.
                    holder.applyView.setOnClickListener(null);
                }
            }
            // Each bind makes new listeners that hold this row's group, so a recycled row never
            // acts on the group it showed before.
            convertView.setOnClickListener(new SearchItemClickListener(group));
            // Only the last row hides its divider; the else branch resets rows recycled from that
            // position.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ResultViewHolder {
            public ImageView avatarView;
            public TextView nameView;
            public TextView infoView;
            public TextView descView;
            public ImageView applyView;
            public View dividerView;
        }
    }

    /**
     * Handles the row's button; its two branches match the two icons in getView that attach this
     * listener.
     */
    class ApplyClickListener implements View.OnClickListener {
        private GroupProfile item;

        public ApplyClickListener(GroupProfile item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (isDoubleClick(v)) {
                return;
            }
            if (AppUtils.isFriendId(item.getGid())) {
                FeedFlowActivity.startWithType(getActivity(), item.getGid(), 5);
            } else if (item.getIsApply() == 1) {
                ApplyGroupActivity.startApplyByLink(activity, item.getGid(), item.getName(), 0);
            }
        }
    }

    class SearchItemClickListener implements View.OnClickListener {
        private GroupProfile item;

        public SearchItemClickListener(GroupProfile item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (isDoubleClick(v)) {
                return;
            }
            // Order matters here. A friend-id gid opens the feed with type 0 even if the group is
            // public. Other public groups (getIsPublic 1) open it with type 5, and all remaining
            // groups get the info dialog instead of a feed.
            if (AppUtils.isFriendId(item.getGid())) {
                FeedFlowActivity.startWithType(getActivity(), item.getGid(), 0);
            } else if (item.getIsPublic() == 1) {
                FeedFlowActivity.startWithType(getActivity(), item.getGid(), 5);
            } else {
                GroupInfoActivity.openDialog(getActivity(), item);
            }
        }
    }
}

/*
 * Shows recommended groups as content rows, each with a rounded avatar, name, news total and
 * member size. headerCount is 0, so every position maps to the content type; the header type
 * appears only if headerCount is raised. Each content holder registers the adapter as its click
 * listener. A tap logs an analytics event named by the tab type and opens the tapped group's feed.
 * setGroups keeps the caller's list itself rather than a copy.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.RecommendGroupItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;

import java.util.ArrayList;
import java.util.List;

public class WorldRecommendNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Number of rows before the groups; binding and the item count both offset by it.
     */
    protected int headerCount = 0;
    //两种item的类型
    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT
    }

    private List<RecommendGroupItem> groups = new ArrayList<>();
    private Context context;
    //封面图片
    private Bitmap placeholderBitmap = null;
    //0->热门 1->新秀
    private int tabType = 0;

    public WorldRecommendNewAdapter(Context context, int type) {
        this.context = context;
        this.tabType = type;
    }

    public void setGroups(List<RecommendGroupItem> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaceholderViewHolder) {

        } else if (holder instanceof NewItemViewHolder) {
            // Binds only when the position, minus the header rows, indexes into a non-null list;
            // other positions leave the holder as it was. Example: with 4 groups and no header,
            // positions 0 to 3 bind.
            if (groups != null && (position - headerCount) < groups.size() && (position - headerCount) >= 0) {
                NewItemViewHolder newItemViewHolder = (NewItemViewHolder) holder;
                RecommendGroupItem item = groups.get(position - headerCount);
                // Each bind builds a fresh RoundLoadParam. It shows the default avatar drawable
                // while loading and uses the cover bitmap as source, which stays null until
                // setPlaceholderBitmap runs.
                RoundLoadParam loadParam = new RoundLoadParam();
                loadParam.sourceBitmap = placeholderBitmap;
                loadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
                ImageLoaderHelper.displayImage(item.getAvatar(), newItemViewHolder.imageView, loadParam);
                newItemViewHolder.groupName.setText(String.valueOf(item.getName()));
                // Counts go in as plain numbers with no format pattern.
                newItemViewHolder.followView.setText(String.valueOf(item.getNewsTotal()));
                newItemViewHolder.countView.setText(String.valueOf(item.getSize()));
                // onClick reads this tag to find the group for this row.
                newItemViewHolder.itemView.setTag(item);
            }
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with headerCount 0 the first test fails for every position, so all rows get
        // ordinal 1.
        if (headerCount != 0 && position < headerCount) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else {
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getGroupCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any other type number gets no holder, and the method returns null.
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            holder = createHeaderViewHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
            holder = createContentViewHolder(parent);
        }

        return holder;
    }

    public void setPlaceholderBitmap(Bitmap placeholderBitmap) {
        this.placeholderBitmap = placeholderBitmap;
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return inflateContentViewHolder(parent);
    }

    private RecyclerView.ViewHolder inflateContentViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_worldrecommend_new, parent, false);
        return new NewItemViewHolder(view);
    }

    private RecyclerView.ViewHolder inflateHeaderViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_worldrecommend_new_header, parent, false);
        return new NewHeaderViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        if (object instanceof RecommendGroupItem) {
            // The event name depends on the tab: 0 logs "hot_hot" and any other value logs
            // "hot_new". The event is logged before the feed screen opens.
            if (tabType == 0) {
                EventLogger.logEvent(context, "hot_hot");
            } else {
                EventLogger.logEvent(context, "hot_new");
            }
            RecommendGroupItem groupItem2 = (RecommendGroupItem) object;
            FeedFlowActivity.startWithType(context, groupItem2.getGid(), 3);
        }
    }

    class NewItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView groupName;
        public final TextView followView;
        public final TextView countView;

        public NewItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.wolrdrecommend_newitem_top_img);
            groupName = (TextView) view.findViewById(R.id.wolrdrecommend_newitem_top_group_name);
            followView = (TextView) view.findViewById(R.id.wolrdrecommend_newitem_bottom_follow_tv);
            countView = (TextView) view.findViewById(R.id.wolrdrecommend_newitem_bottom_num_tv);
            // Registered once per holder at creation, so binding does not need to reattach it.
            view.setOnClickListener(WorldRecommendNewAdapter.this);
        }
    }

    public static class NewHeaderViewHolder extends RecyclerView.ViewHolder {
        public NewHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder() {
            super(null);
        }
    }
}

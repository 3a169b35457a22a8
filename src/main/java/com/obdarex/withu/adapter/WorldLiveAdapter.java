/*
 * Shows one header row followed by at most ten live-stream cards taken from a list of LiveInfo2 in
 * a RecyclerView. getItemViewType marks the first headerCount positions as headers, and
 * onCreateViewHolder inflates the matching layout for each type. onBindViewHolder shifts each
 * content position back by headerCount to find its list item, fills the card and tags its
 * clickable views with that item. The adapter is also the click listener: onClick reads the tag
 * back and opens either the group feed or the live player, logging an event first.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.LiveInfo2;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.util.ArrayList;
import java.util.List;

public class WorldLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Number of leading header rows; content position p shows items.get(p - headerCount), so with
     * 1 header, position 3 shows the item at index 2.
     */
    protected int headerCount = 1;
    private Context context;

    private List<LiveInfo2> items = new ArrayList<>();

    public WorldLiveAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<LiveInfo2> items) {
        // The list is kept by reference, not copied, and may be null, in which case contentCount
        // reports 0 and binding skips every card.
        this.items = items;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder newHeaderHolder(ViewGroup parent) {
        return inflateHeaderHolder(parent);
    }

    public RecyclerView.ViewHolder newLiveHolder(ViewGroup parent) {
        return inflateLiveHolder(parent);
    }

    private RecyclerView.ViewHolder inflateLiveHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_worldfeature_live, parent, false);
        return new LiveViewHolder(view);
    }

    private RecyclerView.ViewHolder inflateHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_worldfeature_live_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public enum ItemType {
        ITEM_TYPE_HEADER, ITEM_TYPE_CONTENT
    }

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        public final ImageView topImage;
        public final ImageView topTips;
        public final TextView nickView;
        public final TextView groupNameView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            topImage = (ImageView) itemView.findViewById(R.id.worldfeature_liveitem_top_img);
            topTips = (ImageView) itemView.findViewById(R.id.worldfeature_liveitem_top_tips);
            nickView = (TextView) itemView.findViewById(R.id.worldfeature_liveitem_bottom_nick_tv);

            groupNameView = (TextView) itemView
                    .findViewById(R.id.worldfeature_liveitem_bottom_groupname_tv);
            // The group name and the whole card share this adapter as their listener; onClick
            // tells them apart by view id.
            groupNameView.setOnClickListener(WorldLiveAdapter.this);
            itemView.setOnClickListener(WorldLiveAdapter.this);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaceholderViewHolder) {
            // Do nothing
        } else if (holder instanceof LiveViewHolder) {
            // Skips binding when the shifted index falls outside the list, for example for a
            // header position or after the list shrank below the displayed count.
            if (items != null && position - headerCount < items.size() && position - headerCount >= 0) {
                LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
                LiveInfo2 liveInfo2 = items.get(position - headerCount);
                ImageLoaderHelper.displayImage(liveInfo2.getCover(), liveViewHolder.topImage, new LoadParam());
                // Both branches set visibility so a recycled holder never keeps the tip shown from
                // a previous item.
                if (liveInfo2.getLiveStatus() == 2) {
                    liveViewHolder.topTips.setVisibility(View.VISIBLE);
                } else {
                    liveViewHolder.topTips.setVisibility(View.GONE);
                }
                liveViewHolder.nickView.setText(liveInfo2.getNick());
                liveViewHolder.groupNameView.setText(liveInfo2.getGroupName());
                // Tagging both views with the item lets onClick find it without tracking adapter
                // positions.
                liveViewHolder.groupNameView.setTag(liveInfo2);
                liveViewHolder.itemView.setTag(liveInfo2);
            }

        }
    }

    public int contentCount() {
        // Caps the cards at ten: with 15 items and one header, getItemCount returns 11 and only
        // indices 0 to 9 are shown.
        return items == null ? 0 : Math.min(10, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With headerCount 0 this test never passes, so every position is content.
        if (headerCount != 0 && position < headerCount) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else {
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + contentCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            return newHeaderHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
            return newLiveHolder(parent);
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        Object o = view.getTag();
        // Views carrying no LiveInfo2 tag, such as cards that were never bound, are ignored.
        if (o instanceof LiveInfo2) {
            LiveInfo2 liveInfo2 = (LiveInfo2) o;
            // A group name tap opens the feed for the item's group id with type 2; any other
            // tagged view opens the player with the group id, live id and cover.
            if (view.getId() == R.id.worldfeature_liveitem_bottom_groupname_tv) {
                EventLogger.logEvent(context, "home_hqlive_gname");
                FeedFlowActivity.startWithType(context, liveInfo2.getGid(), 2);
            } else {
                EventLogger.logEvent(context, "home_hqlive_pre");
                LivePlayerActivity.start(context, liveInfo2.getGid(), liveInfo2.getLiveId(),
                        liveInfo2.getCover());
            }
        }
    }
}

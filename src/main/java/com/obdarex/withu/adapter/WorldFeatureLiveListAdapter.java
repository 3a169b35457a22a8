/*
 * Shows a list of FeedItem rows followed by one blank spacer row, and opens a live player or a
 * group feed when a row is tapped. setEntries copies the list and redraws. getItemViewType maps
 * each position to the entry's display type, or to 1000 or more for the spacer. onCreateViewHolder
 * picks the layout from that type, and onBindViewHolder hands each row its item and neighbours.
 * Every item row shares this adapter as its click listener, and onClick reads the item back from
 * the tag set during binding.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.LocationEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowLiveItemLayout;
import com.obdarex.withu.views.feed.world.WorldFeatureLiveFooterItemLayout;

import java.util.ArrayList;
import java.util.List;

public class WorldFeatureLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Counts rows added after the entries, not before them; no row precedes the entries, so a
     * position equals its entry index.
     */
    protected int headerCount;
    protected Context context;
    private List<FeedItem> entries = new ArrayList<>();

    public WorldFeatureLiveListAdapter(Context context) {
        this.context = context;
        resetHeaderCount();
    }

    public void resetHeaderCount() {
        headerCount = 1;
    }

    /**
     * Copied so later edits to the caller's list do not shift positions before the next call; a
     * null list throws from the ArrayList constructor.
     */
    public void setEntries(List<FeedItem> entry) {
        this.entries = new ArrayList<>(entry);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1000 and up are spacer rows, and every other value is treated as an entry display
        // type, so entry types must stay below 1000.
        if (viewType >= 1000) {
            return createSpaceFooterHolder(parent, viewType);
        } else {
            return createFeedHolder(parent, viewType);
        }

    }

    @Override
    public int getItemViewType(int position) {
        int n = entryCount();
        // With 3 entries and one trailing row, positions 0 to 2 return each entry's display type
        // and position 3 returns 3 - 3 + 1000 = 1000. When headerCount is 0, getItemCount is just
        // n, so no position reaches n.
        if (headerCount != 0 && position >= n) {
            return position - n + 1000;
        } else {
            return this.typeAt(position);
        }
    }

    @Override
    public int getItemCount() {
        return entryCount() + headerCount;
    }

    public int typeAt(int index) {
        FeedItem entry = entries.get(index);
        return entry.getDisplayType();
    }

    public int entryCount() {
        return entries.size();
    }

    public RecyclerView.ViewHolder createFeedHolder(ViewGroup parent, int viewType) {
        FeedFlowBaseItemLayout itemLayout = null;
        // Same inflater LayoutInflater.from would return, fetched by the system service name.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

        // Only display types -18, -17 and -19 get a layout; each cast checks that the inflated
        // root is the expected view class.
        switch (viewType) {
            case -18:
                itemLayout = (FeedFlowLiveItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_live, parent,
                        false);
                return new FeedItemHolder(itemLayout);
            case -17:
                itemLayout = (FeedFlowHeaderItemLayout) inflater.inflate(
                        R.layout.feedflow_itemlayout_header, parent,
                        false);
                return new FeedItemHolder(itemLayout);
            case -19:
                itemLayout = (WorldFeatureLiveFooterItemLayout) inflater.inflate(
                        R.layout.worldfeaturelivelist_itemlayout_footer, parent,
                        false);
                return new FeedItemHolder(itemLayout);
            default:
                break;
        }
        // Any other type reaches the holder with no layout, so entries must use one of the three
        // types above.
        return new FeedItemHolder(itemLayout);
    }

    public RecyclerView.ViewHolder createSpaceFooterHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_feedflow_space_footer, parent, false);
        return new SpaceFooterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof FeedItemHolder) {
            // Neighbours are null at either end, e.g. with 3 entries position 2 gets entry 1 as
            // previous and null as next.
            FeedItem feed = entries.get(position);
            FeedItem pre = position - 1 >= 0 ? entries.get(position - 1) : null;
            FeedItem next = position + 1 < entries.size() ? entries.get(position + 1) : null;
            ((FeedItemHolder) viewHolder).bindItem(feed, pre, next);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only item holders own a FeedFlowBaseItemLayout; spacer rows need no cleanup.
        if (holder instanceof FeedItemHolder) {
            ((FeedItemHolder) holder).itemLayout.onDetach();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The layout's onRecycle runs on every attach, while its onDetach runs from
        // onViewRecycled.
        if (holder instanceof FeedItemHolder) {
            ((FeedItemHolder) holder).itemLayout.onRecycle();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class SpaceFooterHolder extends RecyclerView.ViewHolder {

        public SpaceFooterHolder(View itemView) {
            super(itemView);
        }

    }

    class FeedItemHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemHolder(View v) {
            super(v);
            // Every item view must be a FeedFlowBaseItemLayout or this cast throws.
            this.itemLayout = (FeedFlowBaseItemLayout) v;
            this.itemLayout.setOnClickListener(WorldFeatureLiveListAdapter.this);
        }

        public void bindItem(FeedItem item, FeedItem pre, FeedItem next) {
            this.itemLayout.bind(item, pre, next);
            // The long item id is narrowed to int, keeping only its low 32 bits; the tag is set
            // last so onClick sees the item bound most recently.
            this.itemLayout.setId((int)item.getItemId());
            this.itemLayout.setTag(item);

        }

    }

    @Override
    public void onClick(View view) {
        // The instanceof test also skips views with no tag. Both the display type and the entity
        // class must match below, and any other item does nothing.
        if (view.getTag() instanceof FeedItem) {
            FeedItem item = (FeedItem)view.getTag();
            // The owner id serves as the group id for both destinations.
            long gid = item.getOwnerId();
            if (item.getDisplayType() == -18
                    && item instanceof LiveEntity) {
                EventLogger.logEvent(context, "hqlive_live");
                // Passes the group id, the item's timestamp and the live entry's cover.
                LivePlayerActivity.start(context, gid, item.getTimestamp(),
                        ((LiveEntity)item).getCover());
            } else if (item.getDisplayType() == -17
                    && item instanceof LocationEntity) {
                EventLogger.logEvent(context, "hqlive_gname");
                // Opens the owner's group feed with type 0.
                FeedFlowActivity.startWithType(context, gid, 0);
            }
        }


    }

}

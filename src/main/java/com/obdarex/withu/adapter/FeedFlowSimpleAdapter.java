/*
 * Feed list adapter that lays out one header slot, then the feed items, then one footer slot. View
 * types tell the three zones apart: header types are -1000 and below, footer types are 1000 and
 * up, and item rows use each item's display type, with their layouts built by
 * FeedFlowItemLayoutFactory. Each item row is bound with its neighbours, tagged with its FeedItem
 * and given this adapter as its click listener. onClick reads that tag to open either the live
 * player or the feed detail screen. The item list is replaced as a whole by setItems or
 * updateItems.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.core.process.db.entity.LiveEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowSimpleAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private FeedPraiseAnimView praiseAnimView;
    /**
     * Rows before the first item: an adapter position minus headerCount is the index into items.
     */
    protected int headerCount;
    protected int footerCount;
    protected Context context;

    /**
     * Handed to every item layout on bind; they return new, empty GroupInfo and UserInfo objects.
     */
    ItemSupplier feedCallback = new FeedFlowSimpleCallback(this);
    UserLookup feedLookup = new FeedFlowSimpleLookup(this);

    /**
     * Set on each item layout as its view type during bind; changing it does not rebind, so only
     * rows bound afterwards get the new value.
     */
    private int animIndex;
    private List<FeedItem> items = new ArrayList<>();

    public FeedFlowSimpleAdapter(Context ctx) {
        context = ctx;
        headerCount = 1;
        footerCount = 1;
    }

    public void setPraiseAnimView(FeedPraiseAnimView view) {
        praiseAnimView = view;
    }

    public void setAnimIndex(int value) {
        animIndex = value;
    }

    public void setItems(List<FeedItem> items) {
        // The copy keeps later changes to the caller's list out of the rows until the next set or
        // update.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void updateItems(List<FeedItem> items, FeedItem item) {
        if ((items != null) && (items.size() > 0)) {
            // A non-empty list puts the footer back to 1; this method never lowers it.
            footerCount = 1;
        }
        this.items = new ArrayList<>(items);
        int changePosition = -1;
        // Searches from the end for an entry with the same item id and type, so with duplicates
        // the last match wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            FeedItem local = items.get(i);
            if ((local.getItemId() == item.getItemId()) && (local.getType() == item.getType())) {
                changePosition = i;
                break;
            }
        }
        if (changePosition > -1) {
            // The item index is shifted by the header; with one header and a match at index 3,
            // adapter position 4 is refreshed.
            notifyItemChanged(changePosition + headerCount);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The type's sign and size show which zone the row is in, as set by getItemViewType.
        if (viewType <= -1000) {
            return createHeaderViewHolder(viewGroup, viewType);
        } else if (viewType >= 1000) {
            return createFooterViewHolder(viewGroup, viewType);
        } else {
            return createItemViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        int actualPosition;
        // header types run down from -1000, footer types up from 1000
        if ((headerCount != 0) && (position < headerCount)) {
            // With headerCount 1, position 0 gives type -1000.
            actualPosition = -1000 - position;
        } else if ((footerCount != 0) && (position >= headerCount + dataCount)) {
            // With one header and 5 items, position 6 is the first footer slot and gives type
            // 1000.
            actualPosition = 1000 + (position - (headerCount + dataCount));
        } else {
            actualPosition = getItemType(position);
        }
        return actualPosition;
    }

    @Override
    public int getItemCount() {
        // With the default one header and one footer, an empty list still gives two rows.
        return headerCount + getDataCount() + footerCount;
    }

    public int getItemType(int position) {
        FeedItem item = items.get(position - headerCount);
        return item.getDisplayType();
    }

    public int getDataCount() {
        return items.size();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type -1000 gets a view; any other header type returns null.
        if (viewType == -1000) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_world_space_header, viewGroup, false);
            holder = new SimpleFeedSpaceViewHolder(view);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new SimpleFeedItemViewHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType, viewGroup));
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 1000 gets a view; any other footer type returns null.
        if (viewType == 1000) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_feedflow_space_footer, viewGroup, false);
            holder = new SimpleFeedSpaceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posiiton) {
        // Header and footer holders are plain spacers and are not bound.
        if (viewHolder instanceof SimpleFeedItemViewHolder) {
            int dataPosition = posiiton - headerCount;
            FeedItem cur = items.get(dataPosition);
            // Neighbours are null at the ends: the first item has no last, the final item has no
            // next.
            FeedItem last = dataPosition - 1 >= 0 ? items.get(dataPosition - 1) : null;
            FeedItem next = dataPosition + 1 < items.size() ? items.get(dataPosition + 1) : null;
            ((SimpleFeedItemViewHolder) viewHolder).bind(cur, last, next);
            // Footer-style item layouts also get the shared praise animation view.
            if (viewHolder.itemView instanceof FeedFlowFooterItemLayout) {
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setPraiseAnimView(praiseAnimView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        FeedItem item = (FeedItem) v.getTag();
        // The tag is the FeedItem set in bind; by default the owner id is used as the group id.
        long groupId = item.getOwnerId();
        // The moment id is read from the tagged item, at full width.
        long momentId = item.getItemId();
        // for types 999 and 998 the ids come from other fields
        if ((item.getDisplayType() == 999) || (item.getDisplayType() == 998)) {
            // For these two display types the reply count field carries the group id and the end
            // time field carries the moment id.
            groupId = item.getReplyCount();
            momentId = item.getEndTime();
        }
        // A selected live item of display type 8 opens the player with its timestamp and cover;
        // otherwise the detail screen opens only for a positive moment id, so a zero or negative
        // id makes the click do nothing.
        if (item.isSelected() && (item.getDisplayType() == 8) && (item instanceof LiveEntity)) {
            LivePlayerActivity.start(context, groupId, item.getTimestamp(), ((LiveEntity) item).getCover());
        } else if (momentId > 0) {
            FeedDetailActivity.start(context, groupId, momentId, 4);
        }
    }

    /**
     * Holder for data rows; the view must be a FeedFlowBaseItemLayout, since the constructor casts
     * it.
     */
    class SimpleFeedItemViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public SimpleFeedItemViewHolder(View view) {
            super(view);
            itemLayout = (FeedFlowBaseItemLayout)view;
            // Clicks go to the adapter's onClick, which depends on the tag set in bind.
            itemLayout.setOnClickListener(FeedFlowSimpleAdapter.this);
        }

        public void bind(FeedItem cur, FeedItem last, FeedItem next) {
            itemLayout.setGroupInfoProvider(feedCallback);
            itemLayout.setUserProvider(feedLookup);
            itemLayout.bind(cur, last, next);
            // The tag is set on each bind, so onClick reads the item this row shows now.
            itemLayout.setTag(cur);
            itemLayout.setViewType(animIndex);
            // The long item id is cast to int, so only its low 32 bits become the view id.
            itemLayout.setId((int)cur.getItemId());
        }
    }

    /**
     * Holder for the header and footer spacer views, which need no binding.
     */
    public static class SimpleFeedSpaceViewHolder extends RecyclerView.ViewHolder {
        public SimpleFeedSpaceViewHolder(View view) {
            super(view);
        }
    }
}

/*
 * RecyclerView adapter for a feed laid out as one spacer header, then the feed items, then one
 * spacer footer. getItemViewType maps each position to a negative code for the header or footer,
 * or to the item's display type, and onCreateViewHolder uses that code to pick the holder kind.
 * Item rows are built by FeedFlowItemLayoutFactory and bound together with their neighbouring
 * items. Taps on an item row come back to this adapter, which opens the detail screen. The
 * listeners, source type and praise view are read when a row is bound, so a value set later
 * reaches only rows bound after it.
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
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedUserFlowAdapter extends ViewHolderTrackingAdapter
        implements View.OnClickListener
{
    protected Context context;

    /**
     * The constructor sets both to one; every position calculation subtracts headerCount to get a
     * data index.
     */
    protected int headerCount;
    protected int footerCount;

    private ItemSupplier itemListener;
    private UserLookup operationListener;
    private long userId;
    private long groupId;
    private FeedPraiseAnimView praiseAnimView;
	private int sourceType;
	
    public FeedUserFlowAdapter(Context context)
    {
        this.context = context;
        headerCount = 1;
        footerCount = 1;
    }

    public void setItemListener(ItemSupplier listener)
    {
        itemListener = listener;
    }

    public void setOperationListener(UserLookup listener)
    {
        operationListener = listener;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public void setPraiseAnimView(FeedPraiseAnimView view)
    {
        praiseAnimView = view;
    }

    public void setSourceType(int type)
    {
        sourceType = type;
    }

    /**
     * Indexed by position minus headerCount; replaced as a whole by setItems.
     */
    private List<FeedItem> items = new ArrayList<FeedItem>();

    public void setItems(List<FeedItem> items)
    {
        this.items = new ArrayList<FeedItem>(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header codes are -1000 minus the header position, so any code at or below -1000 is a
        // header, and -900 is the single footer code. An item display type of -900, or of -1000 or
        // below, would be routed to the footer or header branch.
        if (viewType <= -1000) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == -900) {
            return createFooterViewHolder(parent, viewType);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        // With one header and three items, position 0 gives -1000, positions 1 to 3 give the
        // items' display types, and position 4 gives -900.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= headerCount + dataCount) {
            return -900;
        } else {
            return getFeedType(position);
        }
    }

    public int getFeedType(int position)
    {
        int dataPosition = position - headerCount;
        FeedItem item = items.get(dataPosition);
        return item.getDisplayType();
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // The header and footer are counted even when items is empty, so an empty feed still shows
        // two spacer rows.
        return headerCount + dataCount + footerCount;
    }

    public int getDataCount()
    {
        return items.size();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Every header code falls to the default case, so all headers share one spacer layout.
        switch (viewType) {
            default: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_header, parent, false);
                return new HeaderViewHolder(itemView);
            }
        }
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FeedItemViewHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType, parent));
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
        return new FooterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no data, so only item rows are bound.
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof FeedItemViewHolder) {
            int dp = position - headerCount;
            FeedItem item = items.get(dp);
            FeedItem prevItem = null;
            // The first item gets a null previous item and the last item gets a null next item.
            if (dp - 1 >= 0)
            {
                prevItem = items.get(dp - 1);
            }
            FeedItem nextItem = null;
            if (dp + 1 < items.size())
            {
                nextItem = items.get(dp + 1);
            }
            ((FeedItemViewHolder)holder).bind(item, prevItem, nextItem);
            // Only footer-style item layouts receive the praise animation view.
            if (holder.itemView instanceof FeedFlowFooterItemLayout)
            {
                ((FeedFlowFooterItemLayout)holder.itemView).setPraiseAnimView(praiseAnimView);
            }
        }
    }

    class FeedItemViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;
        public FeedItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout)itemView;
            itemLayout.setOnClickListener(FeedUserFlowAdapter.this);
        }

        /**
         * Listeners and source type are set again on every bind because holders are recycled
         * across items; the tag set here is what onClick reads back.
         */
        public void bind(FeedItem item, FeedItem prevItem, FeedItem nextItem)
        {
            itemLayout.setGroupInfoProvider(itemListener);
            itemLayout.setUserProvider(operationListener);
            itemLayout.bind(item, prevItem, nextItem);
            itemLayout.setViewType(sourceType);
            // The item id is cast to int. onClick reads the tagged item's full id instead.
            itemLayout.setId((int) item.getItemId());
            itemLayout.setTag(item);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The view id is used only when no item is tagged.
        long feedId = v.getId();
        Object tag = v.getTag();
        if (tag != null)
        {
            FeedItem item = (FeedItem) tag;
            // An item that carries its moment opens the detail screen with that content directly;
            // otherwise the detail screen gets the user id and the item id.
            if(item.getMoment() != null){
                FeedDetailActivity.startWithContent(context, item.getMoment(), false, sourceType);
            }else
            FeedDetailActivity.start(context, userId, item.getItemId(), sourceType);
        }
        else
        {
            FeedDetailActivity.start(context, userId, feedId, sourceType);
        }
    }
}

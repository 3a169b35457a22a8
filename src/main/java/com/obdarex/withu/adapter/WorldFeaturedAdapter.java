/*
 * Adapter for the featured world feed: no header rows, then the feed items, then one footer slot,
 * with zones told apart by view type (header types -1000 and below, footer types 1000 and up, item
 * rows by display type). Before binding an item row it gives some layout kinds extra state: the
 * praise animation view, a shared bitmap, the refresh layout or a one-time welcome guide. It also
 * keeps the last activity layout bound, so releaseActivityItem can detach it. Clicks read the
 * row's tagged FeedItem to open the live player or the feed detail screen, and recycled rows are
 * detached.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.FirstWelcomeDialogFragment;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.feed.flow.FeedFlowActivityItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowHeaderItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowInterestItemLayout;
import com.obdarex.withu.views.feed.flow.WorldFeatureLiveItemLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldFeaturedAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private FeedPraiseAnimView praiseAnimView;

    protected int headerCount;
    protected int footerCount;
    protected Context context;
    /**
     * Handed to live item layouts on bind; rows bound before it is set get null.
     */
    protected SwipeRefreshLoadLayout refreshLayout;

    /**
     * Handed to every item layout on bind; they return new, empty GroupInfo and UserInfo objects.
     */
    ItemSupplier detailProvider = new WorldFeaturedGroupSupplier(this);
    UserLookup userProvider = new WorldFeaturedUserLookup(this);

    /**
     * Set on each item layout as its view type during bind; changing it does not rebind.
     */
    private int animIndex;

    private List<FeedItem> items = new ArrayList<>();
    /**
     * Given to interest item layouts on bind; setBitmap does not refresh rows, so only rows bound
     * later get the new bitmap.
     */
    private Bitmap bitmap = null;
    /**
     * Holds only the last activity row bound; a later one replaces it.
     */
    private FeedFlowActivityItemLayout activityItemLayout;

    public WorldFeaturedAdapter(Context ctx) {
        context = ctx;
        // With no header, adapter positions equal item indexes and no header type is produced
        // while this stays 0.
        headerCount = 0;
        footerCount = 1;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setAnimIndex(int value) {
        animIndex = value;
    }

    public void setPraiseAnimView(FeedPraiseAnimView view) {
        praiseAnimView = view;
    }

    public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setItems(List<FeedItem> items) {
        // The copy keeps later changes to the caller's list out of the rows until the next set or
        // update.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list, then refreshes only the row that matches item by both id and type. The
     * search runs from the end, so with duplicates the last match is refreshed. With no match, or
     * when the list size changed, everything is refreshed.
     */
    public void updateItems(List<FeedItem> items, FeedItem item) {
        // A non-empty list puts the footer back to 1; this method never lowers it.
        if ((items != null) && (items.size() > 0)) {
            footerCount = 1;
        }
        // The old size is kept because a single-row refresh only fits when no rows were added or
        // removed.
        int oldSize = this.items.size();
        // A null list is treated as empty, so the search below finds nothing and all rows redraw.
        this.items = (items != null) ? new ArrayList<FeedItem>(items) : new ArrayList<FeedItem>();
        int changePosition = -1;
        for (int i = this.items.size() - 1; i >= 0; i--) {
            FeedItem local = this.items.get(i);
            if ((local.getItemId() == item.getItemId()) && (local.getType() == item.getType())) {
                changePosition = i;
                break;
            }
        }
        // Example: with 5 items before and after and a match at index 2, only position 2 is
        // refreshed; if the list had grown to 6, everything would be redrawn.
        if ((changePosition > -1) && (oldSize == this.items.size())) {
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
            actualPosition = -1000 - position;
        } else if ((footerCount != 0) && (position >= headerCount + dataCount)) {
            // With no header and 4 items, position 4 gives footer type 1000.
            actualPosition = 1000 + (position - (headerCount + dataCount));
        } else {
            actualPosition = getItemType(position);
        }
        return actualPosition;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows the footer row, so the count is 1.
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
            holder = new FeedSpaceViewHolder(view);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new FeedItemViewHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType, viewGroup));
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 1000 gets a view; any other footer type returns null.
        if (viewType == 1000) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_feedflow_space_footer, viewGroup, false);
            holder = new FeedSpaceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posiiton) {
        // Spacer holders are skipped; only data rows are bound.
        if (viewHolder instanceof FeedItemViewHolder) {
            int dataPosition = posiiton - headerCount;
            FeedItem cur = items.get(dataPosition);
            FeedItem last = dataPosition - 1 >= 0 ? items.get(dataPosition - 1) : null;
            FeedItem next = dataPosition + 1 < items.size() ? items.get(dataPosition + 1) : null;
            // The setup branches are exclusive and run before bind, so each layout already holds
            // its extra state when it binds, and a layout matching several classes only gets the
            // first matching branch.
            if (viewHolder.itemView instanceof FeedFlowFooterItemLayout) {
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setPraiseAnimView(praiseAnimView);
            } else if (viewHolder.itemView instanceof FeedFlowActivityItemLayout) {
                // Kept so releaseActivityItem can detach it later.
                activityItemLayout = ((FeedFlowActivityItemLayout) viewHolder.itemView);
            } else if (viewHolder.itemView instanceof FeedFlowInterestItemLayout) {
                ((FeedFlowInterestItemLayout) viewHolder.itemView).setBitmap(bitmap);
            } else if (viewHolder.itemView instanceof FeedFlowHeaderItemLayout) {
                // The welcome guide is shown once: only in a FragmentActivity, with a group-name
                // view present, for a new user, and while the stored flag is still true (true when
                // unset).
                View guideView = ((FeedFlowHeaderItemLayout) viewHolder.itemView).getFromGroupNameView();
                if ((context instanceof FragmentActivity) && guideView != null && LoginUserManager.getInstance().isNewUser() && PreferenceStore.getInstance().getBoolean("key_worldfeature_firstwelcome", true)) {
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    FirstWelcomeDialogFragment.waitForLayout(fragmentManager, guideView, 1);
                    // Storing false makes later binds skip the guide.
                    PreferenceStore.getInstance().putValue("key_worldfeature_firstwelcome", false);
                }
            } else if (viewHolder.itemView instanceof WorldFeatureLiveItemLayout) {
                ((WorldFeatureLiveItemLayout) viewHolder.itemView).setRefreshLayout(refreshLayout);
            }
            ((FeedItemViewHolder) viewHolder).bind(cur, last, next);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bind. The moment id is read from the tagged item.
        FeedItem item = (FeedItem) v.getTag();
        long groupId = item.getOwnerId();
        long momentId = item.getItemId();
        // for types 999 and 998 the ids come from other fields
        if ((item.getDisplayType() == 999) || (item.getDisplayType() == 998)) {
            // For these two display types the reply count field carries the group id and the end
            // time field carries the moment id.
            groupId = item.getReplyCount();
            momentId = item.getEndTime();
        }
        // A selected live item of display type 8 opens the player with its timestamp and cover;
        // otherwise the detail screen opens only for a positive moment id.
        if (item.isSelected() && (item.getDisplayType() == 8) && (item instanceof LiveEntity)) {
            LivePlayerActivity.start(context, groupId, item.getTimestamp(), ((LiveEntity) item).getCover());
        } else if (momentId > 0) {
            // Both events are logged on every detail open, before the screen starts.
            EventLogger.logEvent(context, "home_feed_detail");
            EventLogger.logEvent(context, "home_feed_gname");
            // When the item carries its moment, the detail screen gets that content directly;
            // otherwise it gets the group and moment ids.
            if (item.getMoment() != null) {
                FeedDetailActivity.startWithContent(context, item.getMoment(), false, 2);
            } else {
                FeedDetailActivity.start(context, groupId, momentId, 2);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only data-row holders have a layout to detach; spacer holders are skipped.
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).recycle();
        }
    }

    /**
     * Holder for data rows; the view must be a FeedFlowBaseItemLayout, since the constructor casts
     * it.
     */
    class FeedItemViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemViewHolder(View view) {
            super(view);
            itemLayout = (FeedFlowBaseItemLayout)view;
            // Clicks go to the adapter's onClick, which depends on the tag set in bind.
            itemLayout.setOnClickListener(WorldFeaturedAdapter.this);
        }

        public void bind(FeedItem cur, FeedItem last, FeedItem next) {
            itemLayout.setGroupInfoProvider(detailProvider);
            itemLayout.setUserProvider(userProvider);
            itemLayout.bind(cur, last, next);
            // The tag is set on each bind, so onClick reads the item this row shows now.
            itemLayout.setTag(cur);
            itemLayout.setViewType(animIndex);
            // The long item id is cast to int, so only its low 32 bits become the view id.
            itemLayout.setId((int)cur.getItemId());
        }

        /**
         * Called from onViewRecycled to detach the row's layout.
         */
        public void recycle() {
            itemLayout.onDetach();
        }
    }

    /**
     * Holder for the header and footer spacer views, which need no binding.
     */
    public static class FeedSpaceViewHolder extends RecyclerView.ViewHolder {
        public FeedSpaceViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Detaches the activity layout bound last, if any; with none bound it does nothing.
     */
    public void releaseActivityItem(){
        if (activityItemLayout != null){
            activityItemLayout.onDetach();
        }
    }
}

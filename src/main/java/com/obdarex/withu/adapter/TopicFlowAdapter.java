/*
 * Feeds a RecyclerView with one topic's feed: a single header showing the topic picture, one row
 * per FeedItem, and a single spacer footer. getItemViewType maps each adapter position to a header
 * type at or below -1000, a footer type from 1000 up, or the item's own type. onCreateViewHolder
 * routes on those ranges to the matching create method. Data rows are built by
 * FeedFlowItemLayoutFactory and bound with their neighbouring items, two shared callbacks and the
 * optional praise and music animation views the host sets. Clicking a row reads the FeedItem
 * stored as the row's tag and opens its detail screen.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicFlowAdapter extends ViewHolderTrackingAdapter
        implements View.OnClickListener {

    protected Context context;
    /**
     * Number of leading non-data rows; throughout the class a data index is the adapter position
     * minus headerCount.
     */
    protected int headerCount;
    protected int footerCount;
    /**
     * setItems and refreshItems replace this with a fresh ArrayList copy, so later edits to the
     * caller's list reach the adapter only when passed in again.
     */
    private List<FeedItem> feedItems = new ArrayList<>();
    private TopicInfo topic;
    private RecyclerView recyclerView;

    private FeedPraiseAnimView praiseAnimView;
    private FeedFlowMusicAnimView musicAnimView;

    /**
     * Both callbacks are created once per adapter and handed to every data row in
     * FeedFlowItemHolder.bind, so all rows share the same instances.
     */
    ItemSupplier dataCallback = new TopicFlowGroupSupplier(this);
    UserLookup infoProvider = new TopicFlowUserLookup(this);

    public TopicFlowAdapter(Context context, TopicInfo topicInfo, RecyclerView recyclerView) {
        this.context = context;
        this.topic = topicInfo;
        this.recyclerView = recyclerView;
        // Starts with one header and one footer, so getItemCount is 2 even before any items are
        // set.
        resetCounts();
    }

    public void resetCounts() {
        headerCount = 1;
        footerCount = 1;
    }

    public void setPraiseAnimView(FeedPraiseAnimView v) {
        this.praiseAnimView = v;
    }

    public void setMusicAnimView(FeedFlowMusicAnimView v) {
        this.musicAnimView = v;
    }

    public void setItems(List<FeedItem> items) {
        if (null != items && items.size() > 0) {
            footerCount = 1;
        }

        this.feedItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void refreshItems(List<FeedItem> items, FeedItem feedItem) {
        if (null != items && items.size() > 0) {
            footerCount = 1;
        }
        this.feedItems = new ArrayList<>(items);

        // Scans from the end, so when several entries share the id and category the last one wins;
        // a match at index 2 with one header refreshes adapter position 3. With no match the whole
        // list is refreshed.
        int position = -1;
        for (int i = items.size()-1; i >= 0; --i) {
            FeedItem item = items.get(i);
            if (item.getItemId() == feedItem.getItemId() && item.getCategory() == feedItem.getCategory()) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            notifyItemChanged(position+headerCount);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header types are -1000 and below and footer types 1000 and up, so every feed item type
        // must lie strictly between them or its row would go to the header or footer factory.
        if (viewType <= -1000) {
            holder = createHeaderHolder(parent, viewType);
        } else if (viewType >= 1000) {
            holder = createFooterHolder(parent, viewType);
        } else {
            holder = createFeedHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        // With one header, three items and one footer, position 0 gives -1000, positions 1 to 3
        // give each item's own type and position 4 gives 1000.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        } else if (footerCount != 0 && position >= (headerCount + dataCount)) {
            return 1000 + (position - headerCount - dataCount);
        } else {
            return getItemType(position);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    public int getItemType(int position) {
        // Valid only for data positions; a header or footer position would index outside
        // feedItems.
        int dataPosition = position -headerCount;
        FeedItem feedItem = feedItems.get(dataPosition);
        return feedItem.getType();
    }

    public int getDataCount() {
        return feedItems.size();
    }
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only -1000 gets a holder; with headerCount at 1 that is the sole header type
        // getItemViewType produces.
        if (viewType == -1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_topicflow_space_header, parent, false);
            holder = new HeaderHolder(view);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createFeedHolder(ViewGroup parent, int viewType) {
        return new FeedFlowItemHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType,
                parent));
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only 1000 gets a holder; with footerCount at 1 that is the sole footer type
        // getItemViewType produces.
        if (viewType == 1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_feedflow_space_footer, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // The header image loads only once a topic is known; otherwise the header is bound
            // with no picture.
            if (topic != null) {
                LoadParam loadParam = new LoadParam();
                ImageLoaderHelper.displayImage(topic.getTopicPic(), ((HeaderHolder) holder).headImage, loadParam);
            }
        } else if (holder instanceof FeedFlowItemHolder){
            int dataPosition = position - headerCount;
            FeedItem feedItem = feedItems.get(dataPosition);

            // Neighbours stay null at the first and last data rows; the row layout receives them
            // together with the current item.
            FeedItem preFeedItem = null;
            if (dataPosition - 1 >= 0) {
                preFeedItem = feedItems.get(dataPosition - 1);
            }

            FeedItem nextFeedItem = null;
            if (dataPosition + 1 < feedItems.size()) {
                nextFeedItem = feedItems.get(dataPosition + 1);
            }

            FeedFlowItemHolder viewHolder = (FeedFlowItemHolder) holder;
            viewHolder.bind(feedItem, preFeedItem, nextFeedItem);

            // Comments are shown only on the last data row; the flag is set on every bind because
            // rows are reused at other positions.
            if (viewHolder.itemView instanceof FeedFlowFooterItemLayout) {
                ((FeedFlowFooterItemLayout)viewHolder.itemView).setPraiseAnimView(praiseAnimView);
                ((FeedFlowFooterItemLayout)viewHolder.itemView).setCommentsVisible(
                        (dataPosition == feedItems.size()-1));
            }

            if (viewHolder.itemView instanceof FeedFlowMusicItemLayout) {
                ((FeedFlowMusicItemLayout)viewHolder.itemView).setAnimView(musicAnimView);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only feed rows get their layout's onDetach call; headers and footers are left alone.
        if (holder instanceof FeedFlowItemHolder) {
            ((FeedFlowItemHolder) holder).itemLayout.onDetach();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FeedFlowItemHolder) {
            ((FeedFlowItemHolder) holder).itemLayout.onRecycle();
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

    @Override
    public void onClick(View v) {
        final FeedItem feedItem = (FeedItem) v.getTag();

        // Rows whose item id is zero or negative do nothing on click.
        if (feedItem.getItemId() > 0L) {
            FeedDetailActivity.startWithScroll(context, 0L, feedItem.getItemId(), true, 7);
        }
    }

    /**
     * Holder for data rows; the item view must be a FeedFlowBaseItemLayout because the constructor
     * casts it, and the adapter itself becomes the row's click listener.
     */
    class FeedFlowItemHolder extends RecyclerView.ViewHolder {

        private FeedFlowBaseItemLayout itemLayout;

        public FeedFlowItemHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout) itemView;
            itemLayout.setOnClickListener(TopicFlowAdapter.this);
        }

        public void bind(FeedItem feedItem, FeedItem preFeedItem, FeedItem nextFeedItem) {
            // The tag holds the topic while the layout binds and is replaced by the feed item
            // afterwards, which is what onClick casts back.
            itemLayout.setTag(topic);
            itemLayout.setGroupInfoProvider(dataCallback);
            itemLayout.setUserProvider(infoProvider);
            itemLayout.bind(feedItem, preFeedItem, nextFeedItem);
            // The long item id is narrowed to int for the view id.
            itemLayout.setId((int)feedItem.getItemId());
            itemLayout.setTag(feedItem);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public ImageView headImage;
        public HeaderHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.topicflow_head_img);
            ViewGroup.LayoutParams params = headImage.getLayoutParams();
            // Height is 304/750 of the screen width, multiplied before dividing so integer
            // division truncates only once; a 1080-pixel screen gives 1080*304/750 = 437.
            params.height = AppUtils.getScreenWidthApp() * 304/750;
            headImage.setLayoutParams(params);
        }
    }
}

/*
 * Feeds a RecyclerView with a notice-board header row, the feed items and a spacer footer row,
 * encoding each section in the view type: headers are -1000 minus their index, footers 1000 plus
 * their offset, and feed rows use the item's display type. onCreateViewHolder routes by those
 * ranges to three holder kinds, and onBindViewHolder fills the header from the adapter's
 * configuration fields and each feed row from its item and neighbours. Feed rows register the
 * adapter itself as click and long-click listener and store their FeedItem as the view tag, which
 * onClick and onLongClick read back. The bound header holder is cached so setNoticeItems and
 * stopNoticeBoard can refresh it without a rebind.
 */
package com.obdarex.withu.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.FeedFlowFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.OptionMenuDialog;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowNoticeBoardLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowAdapter extends ViewHolderTrackingAdapter implements View.OnClickListener, View.OnLongClickListener {

    protected Context context;
    private FeedPraiseAnimView praiseAnim;
    private FeedFlowMusicAnimView musicAnim;
    private long feedId;
    private RecyclerView recyclerView;
    private boolean isHighlighted;
    private String sourceTag;
    private int layoutMode;
    private int anchorPosition;
    /**
     * Last bound header holder; it stays null until the header is bound with dataReady set, so
     * setNoticeItems and stopNoticeBoard do nothing before that.
     */
    private NoticeBoardViewHolder noticeHolder;
    /**
     * Rows before and after the feed items; every position mapping subtracts headerCount, so these
     * must agree with what getItemViewType produces.
     */
    protected int headerCount;
    protected int footerCount;
    private ItemSupplier groupInfoProvider;
    private UserLookup userProvider;
    private FeedFlowFragment.FeedStateListener fragmentListener;
    private FeedFlowNoticeBoardLayout.OnAvatarClickListener noticeBoardListener;
    private List<FeedItem> feedItems = new ArrayList<FeedItem>();
    private List<LiveInfo> noticeItems;

    private int sortType;
    private int pageType;
    /**
     * Gates header binding: false until setFeedItems, the full-refresh path of updateFeedItem, or
     * setDataReady(true).
     */
    private boolean dataReady = false;


    public FeedFlowAdapter(Context context, long groupId, RecyclerView recyclerView) {
        super();
        this.context = context;
        feedId = groupId;
        this.recyclerView = recyclerView;
        // Starts with one header and one footer, so an empty feed still has two rows.
        resetCounts();
    }

    public void resetCounts(){
        headerCount = 1;
        footerCount = 1;
    }

    public void setGroupInfoProvider(ItemSupplier groupInfoProvider) {
        this.groupInfoProvider = groupInfoProvider;
    }

    public void setUserProvider(UserLookup userProvider) {
        this.userProvider = userProvider;
    }

    public void setNoticeBoardListener(FeedFlowNoticeBoardLayout.OnAvatarClickListener mNoticeBoardListener) {
        noticeBoardListener = mNoticeBoardListener;
    }

    public void setFragmentListener(FeedFlowFragment.FeedStateListener listener) {
        fragmentListener = listener;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setAnchorPosition(int anchorPosition) {
        this.anchorPosition = anchorPosition;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnim = praiseAnimView;
    }

    public void setMusicAnimView(FeedFlowMusicAnimView musicAnimView) {
        musicAnim = musicAnimView;
    }

    public void setNoticeItems(List<LiveInfo> noticeItems) {
        this.noticeItems = noticeItems;
        // If the header is already bound, the new rooms are pushed to it at once; otherwise they
        // are applied on its next bind.
        if(null!=noticeHolder) {
            noticeHolder.noticeBoardLayout.setLiveRooms(this.noticeItems);
            noticeHolder.noticeBoardLayout.refreshLiveRoom();
        }
    }

    public void stopNoticeBoard() {
        if (null != noticeHolder)
            noticeHolder.noticeBoardLayout.refresh();
    }

    public void setFeedItems(List<FeedItem> flowItems) {
        // footerCount is only ever raised to 1 here, never lowered, so an empty list keeps
        // whatever footer count was set before.
        if (null != flowItems && flowItems.size() > 0) {
            footerCount = 1;
        }
        // Copies into a new list, so later edits to flowItems leave the rows unchanged until the
        // next call.
        feedItems = new ArrayList<FeedItem>(flowItems);
        dataReady = true;
        notifyDataSetChanged();
    }

    public void setDataReady(boolean ready) {
        dataReady = ready;
    }

    public void updateFeedItem(List<FeedItem> flowItems, FeedItem newItem) {
        if (null != flowItems && flowItems.size() > 0) {
            footerCount = 1;
        }
        feedItems = new ArrayList<FeedItem>(flowItems);
        int updateItemIndex = -1;
        // Searches from the end for the last entry with the same id and type; a match at index 2
        // with one header notifies adapter position 3.
        for (int i = flowItems.size() - 1; i >= 0; i--) {
            if (flowItems.get(i).getItemId() == newItem.getItemId() && flowItems.get(i).getType() == newItem.getType()) {
                updateItemIndex = i;
                break;
            }
        }
        if(updateItemIndex>-1){
            notifyItemChanged(updateItemIndex + headerCount);
        }else{
            // No match leaves no single row to update, so the whole list is redrawn.
            dataReady = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These ranges mirror getItemViewType: a feed display type of -1000 or below, or 1000 or
        // above, would be sent to the header or footer builder instead of the feed builder.
        if (viewType <= -1000) {
            return createNoticeBoardHolder(parent, viewType);
        } else if (viewType >= 1000) {
            return createFooterHolder(parent, viewType);
        } else {
            return createFeedHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int feedCount = getFeedCount();
        // With one header, one footer and 5 feed items there are 7 rows: position 0 gives -1000,
        // positions 1 to 5 give the display types of items 0 to 4, and position 6 gives 1000.
        if (headerCount != 0 && position < headerCount) {
            return -1000 - position;
        }
        if (footerCount != 0 && position >= headerCount + feedCount) {
            return 1000 + (position - (headerCount + feedCount)) ;
        }
        return getFeedType(position);
    }

    @Override
    public int getItemCount() {
        return headerCount + getFeedCount() + footerCount;
    }

    public int getFeedType(int position) {
        int feedPosition = position - headerCount;
        return feedItems.get(feedPosition).getDisplayType();
    }

    public int getFeedCount() {
        return feedItems.size();
    }

    public RecyclerView.ViewHolder createNoticeBoardHolder(ViewGroup parent, int viewType) {
        NoticeBoardViewHolder holder = null;
        // Only type -1000 gets a holder, which is the only header type produced while headerCount
        // is 1; any other type returns null.
        if (viewType == -1000) {
            View noticeLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_noticeboard_header, parent, false);
            holder = new NoticeBoardViewHolder(noticeLayout);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createFeedHolder(ViewGroup parent, int viewType) {
        return new FeedItemViewHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType, parent));
    }

    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 1000 gets a holder, the only footer type produced while footerCount is 1; any
        // other type returns null.
        if (viewType == 1000) {
            View commentLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
            holder = new FooterViewHolder(commentLayout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeBoardViewHolder) {
            // Until data is ready the header is left unbound and noticeHolder stays unset.
            if(dataReady){
                noticeHolder = (NoticeBoardViewHolder) holder;
                noticeHolder.noticeBoardLayout.setGroupId(feedId);
                // The layout's member and follow counts receive sortType and pageType as they
                // stand.
                noticeHolder.noticeBoardLayout.setMemberCount(sortType);
                noticeHolder.noticeBoardLayout.setFollowCount(pageType);
                noticeHolder.noticeBoardLayout.setGroupInfoProvider(groupInfoProvider);
                noticeHolder.noticeBoardLayout.setUserProvider(userProvider);
                noticeHolder.noticeBoardLayout.setOnAvatarClickListener(noticeBoardListener);
                noticeHolder.noticeBoardLayout.setViewType(layoutMode);
                noticeHolder.noticeBoardLayout.setLiveRooms(noticeItems);
                noticeHolder.noticeBoardLayout.refresh();
            }
        } else if (holder instanceof FeedItemViewHolder) {
            int feedPosition = position - headerCount;

            // Neighbour items are null at the list ends; all three go to the row layout together.
            FeedItem nextDiary = null;
            FeedItem bindDiary = feedItems.get(feedPosition);
            FeedItem pastDiary = null;
            if (feedPosition - 1 >= 0) {
                pastDiary = feedItems.get(feedPosition - 1);
            }
            if (feedPosition + 1 < feedItems.size()) {
                nextDiary = feedItems.get(feedPosition + 1);
            }
            FeedItemViewHolder viewHolder = (FeedItemViewHolder) holder;
            viewHolder.bindFeedItem(bindDiary, pastDiary, nextDiary);
            // Footer-type rows get the shared praise animation view and fragment listener;
            // comments show only on the last feed item, and the position passed is the adapter
            // position, header included.
            if (null != viewHolder.itemView && viewHolder.itemView instanceof FeedFlowFooterItemLayout) {
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setPraiseAnimView(praiseAnim);
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setFeedActionListener(fragmentListener);
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setCommentsVisible(feedPosition == feedItems.size() - 1);
                ((FeedFlowFooterItemLayout) viewHolder.itemView).setPosition(position);
            }
            if(null != viewHolder.itemView && viewHolder.itemView instanceof FeedFlowMusicItemLayout){
                ((FeedFlowMusicItemLayout) viewHolder.itemView).setAnimView(musicAnim);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling calls the layout's onDetach, while attaching to the window calls its
        // onRecycle, so each layout receives both calls across a reuse.
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).itemLayout.onDetach();
        } else if (holder instanceof NoticeBoardViewHolder) {
            ((NoticeBoardViewHolder) holder).noticeBoardLayout.onDetach();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).itemLayout.onRecycle();
        } else if (holder instanceof NoticeBoardViewHolder) {
            ((NoticeBoardViewHolder) holder).noticeBoardLayout.onRecycle();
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
        long groupId = feedId;
        // The tag is set in bindFeedItem. The selected id is the item's full id.
        FeedItem item = (FeedItem) v.getTag();
        long selectId = item.getItemId();
        // For display types 999 and 998 the ids come from other fields: the group id from the
        // reply count and the selected id from the end time.
        if (item.getDisplayType() == 999
                || item.getDisplayType() == 998) {
            groupId = item.getReplyCount();
            selectId = item.getEndTime();
        }

        // A selected live entry of display type 8 opens the player; the instanceof check guards
        // the cast needed for getCover.
        if (item.isSelected() && (item.getDisplayType() == 8) && item instanceof LiveEntity) {
            LivePlayerActivity.start(context, groupId, item.getTimestamp(), ((LiveEntity) item).getCover());
        } else {
            EventLogger.logEvent(context,"g_feed_detail");
            EventLogger.logEvent(context,"g_feed_name");
            // An item carrying its moment opens detail with that content directly; otherwise
            // detail is opened by group id and selected id.
            if (null != item.getMoment()) {
                FeedDetailActivity.startWithContent(context, item.getMoment(), false, 0);
            } else {
                FeedDetailActivity.start(context, groupId, selectId, 0);
            }
        }
    }


    @Override
    public boolean onLongClick(final View view) {
        FeedItem diary = (FeedItem)view.getTag();
        // Only display type 1 offers the copy menu, and the cast assumes each such item is a
        // TextMessage; other types return false, leaving the long press unconsumed.
        if (diary.getDisplayType() == 1) {
            String label = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi);
            CopyTextClickListener listener = new CopyTextClickListener((TextMessage) diary);
            OptionMenuDialog menuDialog = new OptionMenuDialog(context, label, listener, null, null, null, null, null, null);
            Window window = menuDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Pins the dialog to the top centre and moves it down by the row's y within its
            // parent, placing the menu near the pressed row.
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = (int)view.getY();
            window.setAttributes(params);
            menuDialog.show();
            return true;
        }
        return false;
    }

    class CopyTextClickListener implements View.OnClickListener {
        private TextMessage textEntity;
        public CopyTextClickListener(TextMessage textEntity){
            this.textEntity = textEntity;
        }
        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Mentions in the content are converted to names before copying, so the clipboard gets
            // readable text.
            ClipData data = ClipData.newPlainText("data", MentionUtils.mentionsToNames(textEntity.getContent()));
            cmb.setPrimaryClip(data);
            ToastUtils.show(AppUtils.getStringOrEmpty(R.string.copy_success));
        }
    }

    class FeedItemViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemViewHolder(View itemView) {
            super(itemView);
            // Every feed row view must be a FeedFlowBaseItemLayout, or this cast fails when the
            // holder is created.
            itemLayout = (FeedFlowBaseItemLayout) itemView;
            // The adapter itself handles clicks for all rows, which is why bindFeedItem stores the
            // item as the tag.
            itemLayout.setOnClickListener(FeedFlowAdapter.this);
            itemLayout.setOnLongClickListener(FeedFlowAdapter.this);
        }

        public void bindFeedItem(FeedItem bindDiary, FeedItem pastDiary, FeedItem nextDiary) {
            // Mark and providers are set before bind, and the tag is set last, so onClick and
            // onLongClick read the item most recently bound.
            itemLayout.setMark(anchorPosition);
            itemLayout.setGroupInfoProvider(groupInfoProvider);
            itemLayout.setUserProvider(userProvider);
            itemLayout.bind(bindDiary, pastDiary, nextDiary);
            itemLayout.setId((int) bindDiary.getItemId());
            itemLayout.setViewType(layoutMode);
            itemLayout.setTag(bindDiary);
        }

    }


    public static class NoticeBoardViewHolder extends RecyclerView.ViewHolder {
        FeedFlowNoticeBoardLayout noticeBoardLayout;

        public NoticeBoardViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must be a FeedFlowNoticeBoardLayout, or this cast fails on
            // creation.
            noticeBoardLayout = (FeedFlowNoticeBoardLayout) itemView;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

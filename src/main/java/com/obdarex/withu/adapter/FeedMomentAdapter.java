/*
 * Feeds a RecyclerView whose rows are header rows, then one row per FeedItem, then footer rows,
 * with the view type telling which band a position falls in. Item rows are built by
 * FeedFlowItemLayoutFactory from each item's display type and are bound together with their
 * neighbouring items. The first header row is a notice board bound to the current user id. The
 * adapter itself is the click and long-click listener for every item row and finds the pressed
 * item through the view tag set at bind time. Animation views and provider callbacks are set
 * through setters and handed to rows on each bind.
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
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.OptionMenuDialog;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;
import com.obdarex.withu.views.feed.flow.FeedMomentNoticeBoardLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedMomentAdapter extends ViewHolderTrackingAdapter implements View.OnClickListener, View.OnLongClickListener {

    protected int headerCount;
    /**
     * Set to 1 by the constructor and by the list setters, and nothing in this class sets another
     * value, so one footer row is counted.
     */
    protected int footerCount;
    private ItemSupplier itemListener;
    private UserLookup actionListener;
    protected Context context;

    private NoticeBoardHolder noticeHolder;
    private FeedPraiseAnimView praiseAnimView;
    private FeedFlowMusicAnimView musicAnimView;
    /**
     * A private copy of the feed, which setItems and updateItem replace rather than share, so
     * later edits to the caller's list do not reach the adapter.
     */
    private List<FeedItem> items = new ArrayList<>();
    private long userId;

    /**
     * The header count offsets every item position; with one header, the first item sits at
     * adapter position 1.
     */
    public FeedMomentAdapter(Context context, long userId, int headerCount){
        this.context = context;
        this.userId = userId;
        this.headerCount = headerCount;
        this.footerCount = 1;
    }

    public void setUserId(long userId){
        this.userId = userId;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) { this.praiseAnimView = praiseAnimView; }

    public void setMusicAnimView(FeedFlowMusicAnimView musicAnimView) { this.musicAnimView = musicAnimView; }

    public void setItemListener(ItemSupplier itemListener) { this.itemListener = itemListener; }

    public void setActionListener(UserLookup actionListener) { this.actionListener = actionListener; }

    /**
     * Copies the list, with null treated as empty, then redraws everything; an empty list still
     * leaves the header and footer rows counted.
     */
    public void setItems(final List<FeedItem> items) {
        if(items != null && items.size() > 0) footerCount = 1;
        this.items = items == null ? new ArrayList<FeedItem>() : new ArrayList<FeedItem>(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, then redraws only the row whose item id and type both match the
     * given item. If no row matches, or the list size changed, every row is refreshed.
     */
    public void updateItem(List<FeedItem> items, FeedItem item){
        if(items != null && items.size() > 0) footerCount = 1;
        int oldSize = this.items.size();
        this.items = items == null ? new ArrayList<FeedItem>() : new ArrayList<FeedItem>(items);
        int position = -1;
        // Searches from the end, so when ids and types repeat, only the last matching row is
        // redrawn.
        for(int i = this.items.size()-1; i >= 0; --i){
            if (this.items.get(i).getItemId() == item.getItemId() && this.items.get(i).getType() == item.getType()){
                position = i;
                break;
            }
        }

        // A single-row notify fits only when no rows were added or removed; with headerCount 1 and
        // a match at index 3 of an unchanged five-item list, adapter row 4 is redrawn.
        if(position > -1 && oldSize == this.items.size()){
            notifyItemChanged(position+headerCount);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types fall into three ranges: -1000 and below for headers, 1000 and above for
        // footers, and display types in between for items.
        return viewType <= -1000 ? createHeaderHolder(parent, viewType) : (viewType >= 1000 ? createFooterHolder(parent, viewType) : createItemHolder(parent, viewType));
    }

    @Override
    public int getItemViewType(int position) {
        int dataSize = getDataCount();

        // header
        if (headerCount != 0 && position < headerCount) {
            // With headerCount 1 and five items, position 0 gives -1000, positions 1 to 5 give
            // item display types, and position 6 gives footer type 1000.
            return -1000 - position;
        }

        // footer
        if (footerCount != 0 && position >= headerCount + dataSize) {
            return 1000 + (position - (dataSize + headerCount));
        }

        return getFeedType(position);
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    public int getFeedType(int position){
        int index = position - headerCount;
        // Removes the header offset to get the list index, so the position must lie in the item
        // range or the index falls outside the list.
        return items.get(index).getDisplayType();
    }

    public int getDataCount(){
        return items.size();
    }

    /**
     * Only type -1000, the first header, is built as a notice board; any other header type returns
     * null.
     */
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder holder = null;
        if(viewType == -1000){          // 公告板
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedmoment_noticeboard_header, parent, false);
            holder = new NoticeBoardHolder(view);
        }
        return holder;
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType){
        return new FeedItemHolder(FeedFlowItemLayoutFactory.createItemLayout(context, viewType, parent));
    }

    /**
     * Only footer type 1000 gets a spacer holder, and with footerCount at 1 that is the only
     * footer type produced.
     */
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1000){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent, false);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The notice board gets the providers and user id on every bind, so a new setUserId value
        // shows the next time the header is rebound.
        if (holder instanceof NoticeBoardHolder){
            noticeHolder = (NoticeBoardHolder) holder;
            noticeHolder.boardLayout.setViewType(9);
            noticeHolder.boardLayout.setGroupInfoProvider(itemListener);
            noticeHolder.boardLayout.setUserProvider(actionListener);
            noticeHolder.boardLayout.bindUser(userId);
        } else if (holder instanceof FeedItemHolder){
            int index = position - headerCount;
            FeedItem item = items.get(index);
            // The entries before and after are passed to the layout, as null at either end of the
            // list.
            FeedItem preItem = (index - 1) >= 0 ? items.get(index - 1) : null;
            FeedItem nextItem = (index + 1) < items.size() ? items.get(index + 1) : null;

            FeedItemHolder itemHolder = (FeedItemHolder) holder;
            itemHolder.bind(item, preItem, nextItem);

            if(itemHolder.itemView instanceof FeedFlowFooterItemLayout){
                FeedFlowFooterItemLayout layout = (FeedFlowFooterItemLayout) itemHolder.itemView;
                layout.setPraiseAnimView(praiseAnimView);
                // Only the last item's footer layout shows its comments area; the position set
                // here is the adapter position, header offset included.
                layout.setCommentsVisible(index == items.size() - 1);
                layout.setPosition(position);
            }
            if(itemHolder.itemView instanceof FeedFlowMusicItemLayout){
                FeedFlowMusicItemLayout layout = (FeedFlowMusicItemLayout) itemHolder.itemView;
                layout.setAnimView(musicAnimView);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling a row calls its layout's onDetach, while attaching it to the window calls
        // onRecycle; header and item rows get the same pairing.
        if(holder instanceof FeedItemHolder){
            FeedItemHolder itemHolder = (FeedItemHolder) holder;
            itemHolder.itemLayout.onDetach();
        } else if(holder instanceof NoticeBoardHolder){
            NoticeBoardHolder boardHolder = (NoticeBoardHolder) holder;
            boardHolder.boardLayout.onDetach();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof FeedItemHolder){
            FeedItemHolder itemHolder = (FeedItemHolder) holder;
            itemHolder.itemLayout.onRecycle();
        } else if(holder instanceof NoticeBoardHolder){
            NoticeBoardHolder boardHolder = (NoticeBoardHolder) holder;
            boardHolder.boardLayout.onRecycle();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        // The full item id is read from the tagged item.
        FeedItem item = (FeedItem) view.getTag();
        // The tag is the FeedItem set by FeedItemHolder.bind, so this listener must only be
        // attached to views that the adapter has bound.
        long feedId = item.getItemId();

        // A selected live entry with display type 8 opens the live player; any other tap logs two
        // events and opens the detail screen.
        if(item.isSelected() && item.getDisplayType() == 8 && item instanceof LiveEntity){
            LivePlayerActivity.start(context, item.getOwnerId(), item.getTimestamp(),((LiveEntity)item).getCover());
        } else {
            EventLogger.logEvent(context, "g_feed_detail");
            EventLogger.logEvent(context, "g_feed_name");
            // Passes the moment when it is already loaded; otherwise the detail screen gets only
            // the feed id.
            if(item.getMoment() != null) {
                FeedDetailActivity.startWithContentToType(context, item.getMoment(), false, 9);
            } else {
                FeedDetailActivity.startByFeedId(context, feedId,false, 9);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        FeedItem item = (FeedItem) view.getTag();
        // Only display type 1 offers the copy menu, and the item is cast to TextMessage, so items
        // of that type must be text messages; other types return false and leave the long press
        // unhandled.
        if(item.getDisplayType() == 1){
            OptionMenuDialog dialog = new OptionMenuDialog(context,
                    AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi),
                    new CopyTextClickListener((TextMessage) item), null, null, null, null, null, null);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Puts the dialog at the top and centred, then shifts it down by the row's y within
            // its parent so it appears near the pressed row.
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.y = (int)view.getY();
            dialogWindow.setAttributes(layoutParams);

            dialog.show();
            return true;
        }
        return false;
    }

    public static class NoticeBoardHolder extends RecyclerView.ViewHolder {
        FeedMomentNoticeBoardLayout boardLayout;

        public NoticeBoardHolder(View itemView) {
            super(itemView);
            // The inflated header view is itself cast to the notice-board layout, so the layout
            // file's root must be of that class.
            boardLayout = (FeedMomentNoticeBoardLayout) itemView;
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder{
        public FooterHolder(View v) {
            super(v);
        }
    }

    class FeedItemHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedItemHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout) itemView;
            // The adapter is registered once, when the holder is created; each bind changes only
            // the tag that tells the listeners which item was pressed.
            itemLayout.setOnClickListener(FeedMomentAdapter.this);
            itemLayout.setOnLongClickListener(FeedMomentAdapter.this);
        }

        public void bind(FeedItem item, FeedItem preItem, FeedItem nextItem){
            // The providers are set again on every bind, so a holder created before the setters
            // ran still gets the current ones.
            itemLayout.setGroupInfoProvider(itemListener);
            itemLayout.setUserProvider(actionListener);
            itemLayout.bind(item, preItem, nextItem);
            itemLayout.setId((int)item.getItemId());
            itemLayout.setViewType(9);
            itemLayout.setTag(item);
        }
    }

    class CopyTextClickListener implements View.OnClickListener{
        private TextMessage message;
        public CopyTextClickListener(TextMessage message){ this.message = message; }
        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager)context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Mentions are turned into names before copying, so the clipboard holds that converted
            // text rather than the stored content.
            cmb.setPrimaryClip(ClipData.newPlainText("data", MentionUtils.mentionsToNames(message.getContent())));
            ToastUtils.show(AppUtils.getStringOrEmpty(R.string.copy_success));
        }
    }
}

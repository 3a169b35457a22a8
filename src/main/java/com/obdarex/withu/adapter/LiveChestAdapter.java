/*
 * Shows a group's live entries (LiveInfo) in a RecyclerView between one spacer header and one
 * spacer footer. View types encode the row kind: headers get -1000 minus the position, footers get
 * 1000 or more, and content rows use the entry's source type. Source types 1, 2, -1 and -2 pick an
 * item layout, and any other source type gets an empty spacer. Binding also passes the following
 * entry to each layout, and the adapter itself handles taps, which open the player, and long
 * presses, which reach the listener only when canLongClick allows. Recycle and attach events are
 * forwarded to the item layouts.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.views.feed.live.LiveChestBaseItemLayout;
import com.obdarex.withu.views.feed.live.LiveChestLivingItemLayout;
import com.obdarex.withu.views.feed.live.LiveChestLivingTitleItemLayout;
import com.obdarex.withu.views.feed.live.LiveChestPlaybackItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click and long-click listener for every live item layout; it finds the entry
 * through the view tag set in bind.
 */
public class LiveChestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<LiveInfo> items = new ArrayList<>();
    protected Context context;
    /**
     * Set to 1 each by resetCounts in the constructor.
     */
    protected int headerCount;
    protected int footerCount;
    private long ownerId;
    /**
     * Null until setCurrentMember is called; canLongClick reads it for entries made by other
     * users.
     */
    private UserInfo currentMember;
    private OnItemLongClickListener longClickListener;

    public LiveChestAdapter(Context context, long ownerId) {
        this.context = context;
        this.ownerId = ownerId;
        resetCounts();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void resetCounts() {
        headerCount = 1;
        footerCount = 1;
    }

    public void setItems(List<LiveInfo> items) {
        // Copies the list, so later changes to the caller's list do not show; a null list makes
        // the ArrayList constructor throw.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content source types must lie strictly between -1000 and 1000, or they would be taken
        // for header or footer types.
        if (viewType <= -1000) {
            // header
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType >= 1000) {
            // footer
            return createFooterViewHolder(parent, viewType);
        } else {
            // content
            return createLiveItemViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        // With headerCount 1, footerCount 1 and 2 entries: position 0 gives -1000, positions 1 and
        // 2 give their source types, and position 3 gives 3 - (2 + 1) + 1000 = 1000.
        if (headerCount != 0 && position < headerCount) {
            // header
            return -1000 - position;
        } else if (footerCount != 0 && position >= (headerCount + dataCount)) {
            // footer
            return position - (dataCount + headerCount) + 1000;
        } else {
            return getDataItemType(position);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    public int getDataItemType(int position) {
        int realPosition = position - headerCount;
        return items.get(realPosition).getSourceType();
    }

    public int getDataCount() {
        return items.size();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedroom_space_header, parent,
                false);
        return new SpaceViewHolder(itemView);
    }

    public RecyclerView.ViewHolder createLiveItemViewHolder(ViewGroup parent, int viewType) {
        LiveChestBaseItemLayout liveItemLayout = null;
        // Inflates with the adapter's stored context rather than the parent's.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each cast must match the root view of the inflated layout; -1 and -2 share the title
        // layout.
        switch (viewType) {
            case 1:
                liveItemLayout = (LiveChestLivingItemLayout) inflater.inflate(R.layout.feedroom_itemlayout_livingitem,
                        parent, false);
                break;
            case 2:
                liveItemLayout = (LiveChestPlaybackItemLayout) inflater.inflate(R.layout.feedroom_itemlayout_playbacktem,
                        parent, false);
                break;
            case -1:
            case -2:
                liveItemLayout = (LiveChestLivingTitleItemLayout) inflater.inflate(
                        R.layout.feedroom_itemlayout_livingtitle, parent, false);
                break;
            default:
                // Unknown types get a blank view in a SpaceViewHolder, which onBindViewHolder then
                // skips.
                return new SpaceViewHolder(new View(parent.getContext()));
        }

        return new LiveItemViewHolder(liveItemLayout);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_space_footer, parent,
                false);
        return new SpaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveItemViewHolder) {
            // nextItem stays null for the last entry, so a layout can tell it has no follower.
            int realPosition = position - headerCount;
            LiveInfo item = items.get(realPosition);
            LiveInfo nextItem = null;
            if (realPosition + 1 < items.size()) {
                nextItem = items.get(realPosition + 1);
            }
            ((LiveItemViewHolder) holder).bind(item, nextItem);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LiveItemViewHolder) {
            ((LiveItemViewHolder) holder).itemLayout.onItemRecycled();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Lets the item layout react each time it comes back on screen.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof LiveItemViewHolder) {
            ((LiveItemViewHolder) holder).itemLayout.onItemAttached();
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
    public void onClick(View view) {
        if (view.getTag() instanceof LiveInfo) {
            LiveInfo liveInfo = (LiveInfo) view.getTag();
            // Opens the player with the group owner id and the entry's live id and cover.
            LivePlayerActivity.start(context, ownerId, liveInfo.getLiveId(), liveInfo.getCover());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof LiveInfo) {
            LiveInfo liveInfo = (LiveInfo) v.getTag();
            if (canLongClick(liveInfo.getUid()) && null != longClickListener) {
                longClickListener.onItemLongClick(liveInfo);
            }
        }

        // Always reports the long press as consumed, even when it is refused, so no plain click
        // follows it.
        return true;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(LiveInfo liveInfo);
    }

    class LiveItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same object as itemView, cast once in the constructor.
         */
        private LiveChestBaseItemLayout itemLayout;

        public LiveItemViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LiveChestBaseItemLayout) itemView;
            itemLayout.setOnClickListener(LiveChestAdapter.this);
            itemLayout.setOnLongClickListener(LiveChestAdapter.this);
        }

        public void bind(LiveInfo item, LiveInfo nextItem) {
            itemLayout.bindData(item, nextItem);
            // The tag is set on every bind, so after recycling, clicks always refer to the entry
            // now shown.
            itemLayout.setTag(item);
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The creator of the entry may always long-click. For anyone else it is allowed only when
     * currentMember is set and GroupUtils reports it as admin or owner. With no currentMember,
     * others' entries are refused.
     */
    private boolean canLongClick(long createUid) {
        boolean isadmin = false;
        boolean isOwner = false;

        if (createUid != LoginUserManager.getInstance().getUid()) {
            if (currentMember != null) {
                isadmin = GroupUtils.isAdmin(currentMember);
                isOwner = GroupUtils.isOwner(currentMember);
                if (isadmin || isOwner) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must be set before long presses on other users' entries can pass canLongClick.
     */
    public void setCurrentMember(UserInfo currentMember) {
        this.currentMember = currentMember;
    }
}

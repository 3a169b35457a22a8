/*
 * Shows a list of UserInfo members as avatar rows in a RecyclerView, with optional header and
 * bottom slots counted around them. Adapter positions are laid out as headers first, then members
 * shifted by headerCount, then bottom rows. getItemViewType turns a position into an ItemType
 * ordinal, onCreateViewHolder turns that ordinal back into a holder, and onBindViewHolder fills
 * only member holders from items. The constructor prepares rounding parameters, a drawee hierarchy
 * builder and two colour drawables from the given Context.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context       context;
    private RecyclerView  recyclerView;

    /**
     * The member index is position minus headerCount; both counts start at 0, so positions map
     * straight onto items unless a subclass changes them.
     */
    protected int           headerCount;
    protected int           footerCount;

    private List<UserInfo> items = new ArrayList<>();

    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private Drawable transparentDrawable;
    private Drawable placeholderDrawable;

    public GroupMemberSelectAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 0;
        this.footerCount = 0;
        // The rounding uses a zero corner radius with an overlay colour, and the builder below
        // gets a fade duration of 0.
        roundingParams = RoundingParams.fromCornersRadius(0).setOverlayColor(AppUtils.getColorOrDefault(R.color.cc16));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(this.context.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);
        transparentDrawable = this.context.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = this.context.getResources().getDrawable(R.color.placeholder);
    }

    /**
     * The passed list is kept by reference, not copied, and the whole list is refreshed.
     */
    public void setItems(List<UserInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return createHeaderItemViewHolder(parent);
    }

    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return createMemberViewHolder(parent);
    }

    public RecyclerView.ViewHolder createBottomViewHolder(ViewGroup parent) {
        return null;
    }

    private RecyclerView.ViewHolder createMemberViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_invite_group_member_select, parent, false);
        return new MemberViewHolder(itemView);
    }

    private RecyclerView.ViewHolder createHeaderItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feedflow_image_header, parent,
                false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            return;
        }

        if (holder instanceof MemberViewHolder) {
            // Skips binding when there is no list or the position lies past the last member; for
            // example, with headerCount 0 and 3 items, position 3 gives 3 >= 3 and returns.
            if (items == null || position - headerCount >= items.size()) {
                return;
            }
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            UserInfo userInfo = items.get(position - headerCount);
            // The string from MessageTextUtils.getSessionTitle for this user and its extra info is
            // what AvatarLoader receives, with the default drawable as fallback into the avatar
            // view.
            AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(userInfo, userInfo.getExtraInfo()), R.drawable.n_i_morentouxiang_200, memberViewHolder.avatar);
        }
    }

    public int getMemberCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With headerCount 1, footerCount 1 and 3 members: position 0 is a header, positions 1 to
        // 3 are content, and position 4 is bottom because 4 >= 3 + 1. A zero count turns its
        // branch off.
        int memberCount = getMemberCount();
        if (headerCount != 0 && position < headerCount) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (footerCount != 0 && position >= (memberCount + headerCount)) {
            return ItemType.ITEM_TYPE_BOTTOM.ordinal();
        } else {
            return ItemType.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return headerCount + getMemberCount() + footerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            return createHeaderViewHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_CONTENT.ordinal()) {
            return createContentViewHolder(parent);
        } else if (viewType == ItemType.ITEM_TYPE_BOTTOM.ordinal()) {
            return createBottomViewHolder(parent);
        } else {
            return null;
        }
    }

    /**
     * Caches the avatar ImageView once, so binding does no view lookup.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;

        public MemberViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.invitegroupmember_image_jpg_item);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected FooterViewHolder() {
            super(null);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The ordinals of these constants are the view-type ints, and both getItemViewType and
     * onCreateViewHolder compare by ordinal.
     */
    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT,
        ITEM_TYPE_BOTTOM
    }
}

/*
 * Shows group member avatars in a RecyclerView, capped at maxCount items, with the last slot kept
 * for an invite button. setMembers copies the given array and redraws. Binding maps each position
 * to members.valueAt(position), except the invite slot. Taps go through MemberClickListener or
 * InviteClickListener to the callback from setCallback, which is read when the tap happens, so it
 * can be set or changed after binding.
 */
package com.obdarex.withu.adapter;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.RoundedImageView;

public class MemberAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caps the total count, invite slot included: 40 members with one slot gives min(36, 41) = 36
     * items.
     */
    private int maxCount = 36;
    private int inviteSlots = 1;
    private LongSparseArray<UserInfo> members;
    MemberClickCallback callback;

    public void setMembers(LongSparseArray<UserInfo> members) {
        // Cloning means later edits to the caller's array do not change what the adapter shows
        // until setMembers runs again.
        this.members = members.clone();
        notifyDataSetChanged();
    }

    public void setCallback(MemberClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_groupsetting_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // With 3 members and one invite slot there are 4 items, the last being the invite; with no
        // members set there are none at all.
        int count = members == null ? 0 : members.size();
        return members == null ? 0 : Math.min(maxCount, count + inviteSlots);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder h = (AvatarViewHolder) holder;
        if (members != null) {
            // A row shows a member unless it is the last row or past the members. With 40 members
            // and the cap of 36, position 35 becomes the invite and later members are not shown.
            // With inviteSlots at 0, every row is a member because the count never exceeds
            // members.size().
            if (inviteSlots <= 0 || (position + 1 < getItemCount() && position < members.size())) {
                UserInfo user = members.valueAt(position);
                h.avatar.setOnClickListener(new MemberClickListener(this, user));
                AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(user, user.getExtraInfo()), R.drawable.n_i_morentouxiang_200, h.avatar);
                h.nickname.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
                h.nickname.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
            } else {
                // last slot is the invite button
                h.avatar.setOnClickListener(new InviteClickListener(this));
                // Clears the image so a recycled row does not keep a member's loaded image under
                // the invite icon.
                h.avatar.clearImage();
                h.avatar.setImageResource(R.drawable.button_jiaqinyou_n_m);
                h.nickname.setText("邀请");
                h.nickname.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
            }
        }
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView avatar;
        public LimitLengthTextView nickname;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.groupsetting_memberavatar);
            nickname = (LimitLengthTextView) itemView.findViewById(R.id.groupsetting_memberNickname);
            nickname.setMaxLength(5);
        }
    }

    public void setInviteSlots(int inviteSlots) {
        this.inviteSlots = inviteSlots;
    }

    public interface MemberClickCallback {
        void onMemberClick(UserInfo user);
        void onInviteClick();
    }
}

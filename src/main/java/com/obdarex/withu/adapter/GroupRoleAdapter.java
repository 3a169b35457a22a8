/*
 * Lists group roles as rows with an avatar, a nickname cut to 5 characters and a selection mark.
 * setData supplies the role list and a LongSparseArray of GroupInfo; in the shown code that map is
 * only null-checked in deselectAll. Each bind attaches a fresh ExpandClickListener holding this
 * adapter, the holder and that row's role. GroupRoleItem carries the row data, compares by userId
 * in descending order and defines equality by avatar URL and nickname.
 */
package com.obdarex.withu.adapter;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.RoundedImageView;

import java.util.List;

public class GroupRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private, so classes in this package can read it; it is assigned through
     * setRoleClickListener.
     */
    OnRoleClickListener roleClickListener;
    private List<GroupRoleItem> roles;
    private LongSparseArray<GroupInfo> userMap;

    /**
     * Both references are kept as given, and the whole list is redrawn.
     */
    public void setData(List<GroupRoleItem> roles, LongSparseArray<GroupInfo> userMap) {
        this.roles = roles;
        this.userMap = userMap;
        notifyDataSetChanged();
    }

    /**
     * Returns at once while userMap is null, so it does nothing before setData. It does not notify
     * the adapter, so cleared marks show only at the next bind.
     */
    public void deselectAll() {
        if (userMap == null) {
            return;
        }
        for (GroupRoleItem role : roles) {
            role.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_grouprole, parent, false);
        return new GroupRoleViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int viewType) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GroupRoleViewHolder.
        GroupRoleViewHolder viewHolder = (GroupRoleViewHolder) holder;
        if (roles != null) {
            GroupRoleItem role = roles.get(position);
            // A new listener per bind captures the role at this position, since recycled holders
            // move between roles.
            viewHolder.layout.setOnClickListener(new ExpandClickListener(this, viewHolder, role));
            RoundLoadParam params = new RoundLoadParam();
            params.loadingResId = R.drawable.n_i_morentouxiang_200;
            ImageLoaderHelper.displayImage(role.getAvatarUrl(), viewHolder.avatar, params);
            viewHolder.nicknameView.setText(TextUtils.isEmpty(role.getNickname()) ? "" : role.getNickname());
            viewHolder.nicknameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));

            // INVISIBLE rather than GONE keeps the mark's space, so rows stay the same width
            // whether selected or not.
            if (role.selected) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setRoleClickListener(OnRoleClickListener roleClickListener) {
        this.roleClickListener = roleClickListener;
    }

    public interface OnRoleClickListener {
        void onRoleClick(GroupRoleItem groupRoleItem);
    }

    public static class GroupRoleViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup layout;
        public RoundedImageView avatar;
        public ImageView selectedMark;
        public LimitLengthTextView nicknameView;

        public GroupRoleViewHolder(View itemView) {
            super(itemView);
            this.layout = (ViewGroup) itemView.findViewById(R.id.grouprole_layout);
            this.avatar = (RoundedImageView) itemView.findViewById(R.id.grouprole_avatar);
            this.selectedMark = (ImageView) itemView.findViewById(R.id.grouprole_sel);
            this.nicknameView = (LimitLengthTextView) itemView.findViewById(R.id.grouprole_nickname);
            // Nicknames are limited to 5 characters in this view.
            this.nicknameView.setMaxLength(5);
        }
    }

    /**
     * Implements raw Comparable, so compareTo casts its argument and throws ClassCastException for
     * any other type.
     */
    public static class GroupRoleItem implements Comparable {

        private String avatarUrl;

        private String nickname;

        private long userId;

        private boolean selected;

        @Override
        public int compareTo(Object o) {
            GroupRoleItem other = (GroupRoleItem) o;
            return compareUserId(other);
        }

        public GroupRoleItem() {
            this("", "", 0);
        }

        public GroupRoleItem(String avatarUrl, String nickname, long userId) {
            this(avatarUrl, nickname, userId, false);
        }

        /**
         * Null or empty URL and nickname are turned into "", so equals and hashCode can call
         * methods on them without null checks.
         */
        public GroupRoleItem(String avatarUrl, String nickname, long userId, boolean selected) {
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
            this.userId = userId;
            this.selected = selected;
            if (TextUtils.isEmpty(this.avatarUrl)) {
                this.avatarUrl = "";
            }
            if (TextUtils.isEmpty(this.nickname)) {
                this.nickname = "";
            }
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Only avatarUrl and nickname count; two items with different userId or selected state but
         * the same URL and name are equal. hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupRoleItem that = (GroupRoleItem) o;

            return avatarUrl.equals(that.avatarUrl) && nickname.equals(that.nickname);
        }

        @Override
        public int hashCode() {
            int result = avatarUrl.hashCode();
            result = 31 * result + nickname.hashCode();
            return result;
        }

        /**
         * Orders by userId descending: with 5 against 9 it returns 1, so the item with id 9 sorts
         * first.
         */
        public int compareUserId(GroupRoleItem other) {
            long otherUserId = other.getUserId();
            if (this.userId < otherUserId) {
                return 1;
            } else if (this.userId > otherUserId) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}

/*
 * List adapter (BaseAdapter) that shows one row per UserInfo: the group name from a
 * LongSparseArray keyed by gid, the sender name and an avatar. Rows reuse views through a holder
 * kept in the view tag. Each row's click opens the user group data screen through
 * IdentityClickListener. setData swaps the users and groups together and redraws.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;

import java.util.List;

public class WorldIdentityAdapter extends BaseAdapter {
    /**
     * Package-visible so IdentityClickListener can start the screen with it.
     */
    Context context;

    private List<UserInfo> items;
    private LongSparseArray<GroupInfo> groups;

    public WorldIdentityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero until setData supplies a non-null list.
        int identites = 0;
        if (items != null) {
            identites = items.size();
        }
        return identites;
    }

    public void setData(List<UserInfo> ids, LongSparseArray<GroupInfo> groups) {
        // The lists are kept as given, not copied, so changes the caller makes show on the next
        // redraw.
        this.items = ids;
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; a row is identified only by its user's gid through
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getGid();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo item = items.get(position);
        IdentityViewHolder holder = null;
        // A view is inflated only when none is passed in for reuse; its holder goes in the tag so
        // reused views skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(QinJianApplication.getInstance());
            convertView = inflater.inflate(R.layout.listitem_worldidentity, null, false);
            holder = new IdentityViewHolder();
            holder.groupNameView = (TextView)convertView.findViewById(R.id.listitem_worldidentity_groupname);
            holder.userNameView = (TextView)convertView.findViewById(R.id.listitem_worldidentity_username);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_worldidentity_avatar);
            convertView.setTag(holder);
        } else {
            holder = (IdentityViewHolder)convertView.getTag();
        }

        // The old image is cleared first, so a reused row does not keep the previous user's avatar
        // while the new one loads.
        if (holder.avatarView instanceof ImageLoaderImageView) {
            ((ImageLoaderImageView)holder.avatarView).clearImage();
        }
        GroupInfo groupInfo = groups.get(item.getGid());
        // When the gid is missing from groups, the group name text is cleared.
        if (groupInfo != null) {
            holder.groupNameView.setText(groupInfo.getName());
        } else {
            holder.groupNameView.setText(null);
        }
        holder.userNameView.setText(MessageTextUtils.getSenderName(item));
        AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(item, item.getExtraInfo()), R.drawable.n_i_morentouxiang_200, holder.avatarView);
        // A new listener is set on each bind, so the click uses the user this row shows now.
        convertView.setOnClickListener(new IdentityClickListener(this, item));
        return convertView;
    }

    private class IdentityViewHolder {
        TextView groupNameView;
        TextView userNameView;
        ImageView avatarView;
    }
}

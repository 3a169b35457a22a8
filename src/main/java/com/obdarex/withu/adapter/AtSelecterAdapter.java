/*
 * Lists the members of a group chat for a mention picker and turns a tapped row into a MentionTag
 * handed to the listener. Members come from setMembers and the chat from setChat. Each setter
 * triggers a redraw, and display names are resolved against the current chat at bind and click
 * time. Each row shows an avatar, a name with a fallback string when the name is empty, and, on
 * the first row of each section, a header with the member's initial, found through the
 * SectionIndexer methods.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

public class AtSelecterAdapter extends BaseAdapter implements SectionIndexer {
	private AtSelectListener listener;
	private List<UserInfo> items;
	/**
	 * Passed as-is to MessageTextUtils.getDisplayName both when binding a row and when building a
	 * mention; it stays null until setChat runs.
	 */
	private GroupInfo chat;
	
	public interface AtSelectListener {
		void onSelect(MentionTag mention);
	}
	
	public AtSelecterAdapter(AtSelectListener listener) {
		this.listener = listener;
	}
	
	public void setMembers(List<UserInfo> items) {
		// Stored by reference; notifyDataSetChanged makes the attached widget re-query the count
		// and rebind its rows.
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public void setChat(GroupInfo chat) {
		this.chat = chat;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserInfo user = this.items.get(position);
		AtSelecterHolder holder = null;
		if (convertView == null) {
			holder = new AtSelecterHolder();
			// Inflated with the application context and a null parent, so the root's XML layout
			// params are not applied; the null parent is why InflateParams lint is suppressed.
			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_at_selecter_item, null, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_chat_at_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_chat_at_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_chat_at_title);
            convertView.setTag(holder);
		} else {
			holder = (AtSelecterHolder) convertView.getTag();
		}
		if (user != null) {
		    String name = MessageTextUtils.getDisplayName(this.chat, user);
            // A null or empty display name falls back to the unknown-user string resource.
            name = TextUtils.isEmpty(name) ? AppUtils.getStringRes(R.string.status_history_user_unknow) : name;
		    holder.nameView.setText(name);
            // The string from getSessionTitle is handed to AvatarLoader, with the default avatar
            // drawable as the placeholder.
            String subtitle = MessageTextUtils.getSessionTitle(user, user.getExtraInfo());
            AvatarLoader.loadImageOrPlaceholder(subtitle, R.drawable.n_i_morentouxiang_200, holder.avatarView);
		}
		// 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // A header shows only on the first row of a section. With initials A, A, B, rows 0 and
            // 2 show headers and row 1 hides its header, because getPositionForSection returns 0
            // for 'A' and 2 for 'B'.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(user.getInitial());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
		// A new listener is set on every bind so a recycled row always mentions the member it
		// currently shows.
		convertView.setOnClickListener(new AtItemClickListener(user));
		return convertView;
	}
	
	public class AtItemClickListener implements View.OnClickListener {
	    private UserInfo item;
	    public AtItemClickListener(UserInfo item) {
	        this.item = item;
	    }

        @Override
        public void onClick(View v) {
            // The mention carries the member's gid and uid and the display name resolved against
            // the chat held at click time.
            MentionTag mention = new MentionTag(this.item.getGid(), this.item.getUid(), MessageTextUtils.getDisplayName(chat, this.item));
            listener.onSelect(mention);
        }
	}
	
    @Override
    public int getSectionForPosition(int position) {
        // Character code of the first character of the member's initial, taken as stored with no
        // case change; an empty initial throws.
        return this.items.get(position).getInitial().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the int codes are used.
        return null;
    }
    
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first member whose upper-cased initial starts with
        // the given code, or -1. Its cost grows with the member count, and getView calls it once
        // for each bound row.
        for (int i = 0; i < this.items.size(); i++) {
            String sortStr = this.items.get(i).getInitial();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

	public class AtSelecterHolder {
		public TextView titleView;
		public TextView nameView;
		public ImageView avatarView;
	}
}

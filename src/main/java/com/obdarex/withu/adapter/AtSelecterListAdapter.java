/*
 * Lists contacts for a mention picker and reports the tapped contact to the listener as a
 * MentionTag with a zero gid. setItems copies the given list and redraws. Each row shows the
 * contact's sender label or a fallback string, an avatar loaded from the session subtitle, and,
 * above the first contact of each section, a header holding the sort key. Sections are keyed by
 * the char code of the upper-cased first character of the sort key, and both SectionIndexer
 * lookups use that same rule. Contacts sharing a leading letter must be adjacent, otherwise a
 * later run of them gets no header.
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

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AtSelecterListAdapter extends BaseAdapter implements SectionIndexer {
    private AtListSelectListener listener;
    /**
     * Null until setItems runs, and getCount reports zero in that state.
     */
    private List<Contact> items;
    
    public interface AtListSelectListener {
        void onSelect(MentionTag mention);
    }
    
    public AtSelecterListAdapter(AtListSelectListener listener) {
        this.listener = listener;
    }
    
    public void setItems(List<Contact> items) {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach this
        // adapter; a null argument throws here.
        this.items = new ArrayList<Contact>(items);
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
        Contact contact = this.items.get(position);
        AtSelecterListHolder holder = null;
        if (convertView == null) {
            holder = new AtSelecterListHolder();
            // With a null parent the root's XML layout params are dropped, which is why
            // InflateParams lint is suppressed.
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_at_selecter_item, null, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_chat_at_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_chat_at_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.listitem_chat_at_title);
            convertView.setTag(holder);
        } else {
            holder = (AtSelecterListHolder) convertView.getTag();
        }
        if (contact != null) {
            String name = MessageTextUtils.getSenderLabel(contact);
            // Falls back to the unknown-user string when the sender label is null or empty.
            name = TextUtils.isEmpty(name) ? AppUtils.getStringRes(R.string.status_history_user_unknow) : name;
            holder.nameView.setText(name);
            String subtitle = MessageTextUtils.getSessionSubtitle(contact);
            AvatarLoader.loadImageOrPlaceholder(subtitle, R.drawable.n_i_morentouxiang_200, holder.avatarView);
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // The header text is the full sort key, not just its first letter. For sort keys
            // "amy", "Ann", "bob", rows 0 and 2 show headers because "amy" and "Ann" both
            // upper-case to 'A' (65).
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(contact.getSortKey());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // Re-set on each bind so a recycled row reports the contact it currently shows.
        convertView.setOnClickListener(new AtListItemClickListener(contact));
        return convertView;
    }
    
    @Override
    public int getSectionForPosition(int position) {
        // Char code of the upper-cased sort key's first character; an empty sort key throws.
        return this.items.get(position).getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No labels are supplied, because section codes are char values, not indices into an
        // array.
        return null;
    }
    
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < this.items.size(); i++) {
            // Returns the first index whose upper-cased sort key starts with the section code,
            // else -1. The loop reads items.size() directly, so setItems must have run before it
            // is called.
            String sortStr = this.items.get(i).getSortKey();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    
    public class AtListItemClickListener implements View.OnClickListener {
        private Contact contact;
        public AtListItemClickListener(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            // The gid is fixed to 0L here; the uid and label come from the contact captured when
            // the row was bound.
            MentionTag mention = new MentionTag(0L, this.contact.getUid(), MessageTextUtils.getSenderLabel(this.contact));
            listener.onSelect(mention);
        }
    }

    public class AtSelecterListHolder {
        public TextView titleView;
        public TextView nameView;
        public ImageView avatarView;
    }

}

/*
 * Binds a list of members to rows and indexes them by the upper-cased first letter of each
 * initial. getView reuses rows and fills the name and avatar. It then asks the section methods
 * whether this row is the first of its letter, and only that row shows the header. Section numbers
 * are plain char codes, not indexes into an array.
 */
package com.obdarex.withu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

/**
 * Members of a group chat for the @ screen, with a letter header on the first member of each
 * initial. A tap hands the member to the listener.
 */
public class AtMemberAdapter extends BaseAdapter implements SectionIndexer {

    public interface OnItemSelectListener {
        void onSelect(UserInfo member);
    }

    private OnItemSelectListener listener;
    private List<UserInfo> items;

    public AtMemberAdapter(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept as given, not copied, so the caller's later edits show on the next redraw.
     */
    public void setData(List<UserInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData, a null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfo user = items.get(position);
        if (convertView == null) {
            // Rows are inflated only when no reused row is given. Otherwise the old row's views
            // are filled again.
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_at_selecter_item, parent, false);
        }
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.listitem_chat_at_img);
        TextView nameView = (TextView) convertView.findViewById(R.id.listitem_chat_at_name);
        TextView titleView = (TextView) convertView.findViewById(R.id.listitem_chat_at_title);
        String name = MessageTextUtils.getDisplayName(null, user);
        // An empty display name falls back to the unknown-user string.
        nameView.setText(TextUtils.isEmpty(name) ? AppUtils.getStringRes(R.string.status_history_user_unknow) : name);
        AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(user, user.getExtraInfo()),
                R.drawable.n_i_morentouxiang_200, avatarView);
        // With initials "Anna", "bob", "Ben", "cat", the letters are A, B, B, C. Row 2 maps to
        // section 66, whose first row is 1, so only rows 0, 1 and 3 show a header. The header text
        // is the raw initial, so row 1 shows "bob".
        if (position == getPositionForSection(getSectionForPosition(position))) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(user.getInitial());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's member, so a reused row
        // reports its current member.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(user);
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied. The section numbers stand alone as char codes.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The initial is expected to be non-empty. For example, "bob" upper-cases to "BOB", giving
        // 'B', which is 66.
        return items.get(position).getInitial().toUpperCase().charAt(0);
    }

    /**
     * Position of the first member whose initial starts with the given letter, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first matching row wins. getView repeats this scan
        // for every bound row.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}

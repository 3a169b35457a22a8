/*
 * Lists a set of members as rows of name and avatar, with an empty label when there are none.
 * setMembers rebuilds the backing list from the uids by looking each one up in the user map, and
 * the adapter reads that same list. A caller may therefore feed members before or after the view
 * exists: before it, only the list fills, and onCreateView then shows those rows and sets the
 * label.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a schedule's answers: the members whose uids it is given.
 */
public class FeedScheduleActionFragment extends QinJianBaseFragment {

    /**
     * Backing list for the adapter, holding one entry per uid in the uids' order, duplicates
     * included.
     */
    private final List<UserInfo> members = new ArrayList<>();
    private MemberAdapter adapter;
    private TextView emptyView;

    public static FeedScheduleActionFragment newInstance() {
        return new FeedScheduleActionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedschedule_action, container, false);
        ListView listView = (ListView) view.findViewById(R.id.feedschedule_action_list);
        emptyView = (TextView) view.findViewById(R.id.feedschedule_action_empty);
        // The adapter is only created here, so a setMembers call made earlier fills the list
        // alone.
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        // Covers members set before the view existed: three uids given earlier leave the label
        // hidden, and none leave it shown.
        updateEmpty();
        return view;
    }

    /**
     * Shows the members of the given uids; a uid missing from the member map shows with no name.
     */
    public void setMembers(List<Long> uids, LongSparseArray<UserInfo> users) {
        members.clear();
        if (uids != null) {
            for (Long uid : uids) {
                // A null map makes every uid a placeholder.
                UserInfo user = users == null ? null : users.get(uid);
                if (user == null) {
                    // The placeholder carries only its uid, which still gives getItemId an id for
                    // the row.
                    user = new UserInfo();
                    user.setUid(uid);
                }
                members.add(user);
            }
        }
        // Before onCreateView both the adapter and emptyView are unset, so the screen update waits
        // until onCreateView does it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmpty();
        }
    }

    private void updateEmpty() {
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The member's uid doubles as the row id.
            return members.get(position).getUid();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is only inflated when there is no recycled view; a reused row has its name
                // and avatar set again below, so nothing from its previous member stays.
                convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_feedschedule_action, parent, false);
            }
            UserInfo user = members.get(position);
            ((TextView) convertView.findViewById(R.id.feedschedule_action_name)).setText(user.getNickname());
            AvatarLoader.loadAvatar(user.getAvatar(), R.drawable.n_i_morenyuantouxiang_90,
                    (ImageView) convertView.findViewById(R.id.feedschedule_action_avatar));
            return convertView;
        }
    }
}
